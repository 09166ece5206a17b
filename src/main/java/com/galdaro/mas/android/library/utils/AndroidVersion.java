/*
 * Reads the platform SDK level once at class load and answers two level comparisons against that
 * cached value.
 */
package com.galdaro.mas.android.library.utils;

public class AndroidVersion {
    private static final int sdkVersion;

    static {
        // If parsing fails, the level stays Integer.MAX_VALUE, so isIcsOrLater returns true and
        // isPreHoneycomb false.
        int version = Integer.MAX_VALUE;
        try {
            version = Integer.parseInt(android.os.Build.VERSION.SDK);
        } catch (final Exception ignored) {
        } catch (final Throwable e) {
            throw e;
        }
        sdkVersion = version;
    }

    public static boolean isIcsOrLater() {
        return AndroidVersion.sdkVersion >= 14;
    }

    public static boolean isPreHoneycomb() {
        return AndroidVersion.sdkVersion < 11;
    }
}
