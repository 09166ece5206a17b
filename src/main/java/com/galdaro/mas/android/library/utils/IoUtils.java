/*
 * Stream helpers that print IOExceptions instead of throwing them.
 */
package com.galdaro.mas.android.library.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {

    public static void closeQuietly(final Closeable closeableObject) {
        try {
            closeableObject.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins lines without separators, since readLine strips line endings, using the platform
     * default charset; the input stream is closed in finally, and after a read error the text read
     * so far is returned.
     */
    public static String readStreamToString(InputStream in) {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        final StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }

        return sb.toString();
    }
}
