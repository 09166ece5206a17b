/*
 * Sleep helpers that swallow InterruptedException.
 */
package com.galdaro.mas.android.library.utils;

public class SleepUtils {

    public static void sleepQuietly(final long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each interrupted attempt restarts the full delay; with zero or fewer retries it returns at
     * once without sleeping.
     */
    public static void sleepWithRetries(final long milliseconds, final int retries){
        for(int i = 0; i < retries; i++) {
            try {
                Thread.sleep(milliseconds);
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
