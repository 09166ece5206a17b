package com.galdaro.mas.android.library.v3.sender;

import com.galdaro.mas.android.library.utils.SleepUtils;

/**
 * Runs a success callback and exit, used when requesting a fake send operation.
 *
 */
public class SuccessCallbackRunnable implements Runnable {

    private SendCallback callback;

    SuccessCallbackRunnable(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The short pause keeps a fake send from looping hot over the queue.
        SleepUtils.sleepQuietly(200L);
        callback.onSuccess();
    }
    
}
