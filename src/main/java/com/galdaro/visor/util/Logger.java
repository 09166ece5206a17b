/*
 * Routes log calls to android.util.Log under two static flags, debugEnabled and
 * remoteLoggingEnabled, which both start as false. Debug, verbose and error output appear only
 * with debugEnabled, while info output is always written. The WTF paths show a long toast through
 * the application when remoteLoggingEnabled is set, and otherwise use Log.wtf only in debug mode.
 * Every formatted message comes from formatLogMessage as the tag, message and throwable joined
 * with spaces.
 */
package com.galdaro.visor.util;

import android.util.Log;
import android.widget.Toast;

import com.galdaro.visor.application.VisorApp;

public class Logger {

    // Control values
    private static boolean debugEnabled = false;
    private static boolean remoteLoggingEnabled = false;

    /**
     * Uses the simple name, so classes with the same name in different packages share a tag.
     */
    public static String tagOf(Class theClass) {
        return theClass.getSimpleName();
    }

    public static void logDebug(
            String logTag,
            String message) {
        if (debugEnabled) {
            Log.d(logTag, message);
        }
    }

    /**
     * Writes at debug level, the same as logDebug.
     */
    public static void logVerbose(
            String logTag,
            String message) {
        if (debugEnabled) {
            Log.d(logTag, message);
        }
    }

    public static void logInfo(String logTag, String message) {
        logInfoWithThrowable(logTag, message, null);
    }

    /**
     * Runs regardless of both flags. The throwable goes both into the text and to Log.i for its
     * stack trace.
     */
    public static void logInfoWithThrowable(
            String logTag,
            String message,
            Throwable errorDetails) {

        Log.i(logTag, formatLogMessage(logTag, message, errorDetails),
                errorDetails);
    }

    public static void logError(
            String logTag,
            String message) {
        logErrorWithThrowable(logTag, message, null);
    }

    public static void logErrorWithThrowable(
            String logTag,
            String message,
            Throwable errorDetails) {
        if (debugEnabled) {
            Log.e(logTag, formatLogMessage(logTag, message, errorDetails),
                    errorDetails);
        }
    }

    public static void logWtfThrowable(
            String logTag,
            Throwable errorDetails) {
        reportWtfWithThrowable(logTag, null, errorDetails);
    }

    public static void reportWtf(String logTag, String message) {
        reportWtfWithThrowable(logTag, message, null);
    }

    /**
     * Logs under the fixed tag "WTF". Unlike logWtfWithThrowable, the throwable reaches Log.wtf
     * only as text inside the message, with no stack trace. With both flags false, nothing is
     * output.
     */
    public static void reportWtfWithThrowable(
            String logTag,
            String message,
            Throwable errorDetails) {
        final String WTF_TAG = "WTF";
        final String finalMessage = formatLogMessage(logTag, message,
                errorDetails);
        if (remoteLoggingEnabled) {
            VisorApp.getInstance()
                    .showToast(finalMessage, Toast.LENGTH_LONG);
        } else if (debugEnabled) {
            Log.wtf(WTF_TAG, finalMessage);
        }
    }

    public static void logWtf(String logTag, String message) {
        logWtfWithThrowable(logTag, message, null);
    }

    public static void logWtfWithThrowable(
            String logTag,
            String message,
            Throwable errorDetails) {
        final String WTF_TAG = "WTF";
        final String finalMessage = formatLogMessage(logTag, message,
                errorDetails);
        if (remoteLoggingEnabled) {
            VisorApp.getInstance()
                    .showToast(finalMessage, Toast.LENGTH_LONG);
        } else if (debugEnabled) {
            Log.wtf(WTF_TAG, finalMessage, errorDetails);

        }
    }

    /**
     * Example: tag "Sync", message "failed" and no throwable give "Sync failed". A null message
     * with an IOException gives the tag, a space and the exception's toString.
     */
    private static String formatLogMessage(
            String logTag,
            String message,
            Throwable errorDetails) {
        return logTag
               + (message != null ? " " + message : "")
               + (errorDetails != null ? " " + errorDetails : "");
    }

}
