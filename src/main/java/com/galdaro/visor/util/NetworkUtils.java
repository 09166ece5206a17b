/*
 * Answers two network questions: whether the device has a connected active network, and how a
 * request failure should be treated. isRetryable sorts errors by type, and isNotFound picks out
 * the HTTP 404 case that isRetryable refuses.
 */
package com.galdaro.visor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdaro.visor.application.VisorApp;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class NetworkUtils {

    /**
     * getActiveNetworkInfo is null when there is no default network, which counts as unavailable.
     */
    public static boolean isNetworkAvailable() {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) VisorApp.getInstance()
                                                                             .getSystemService(
                                                                                     Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Indicating we have a working network connection
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Socket, DNS, timeout, connect and routing errors are retryable. An HttpResponseException is
     * retryable unless its status is 404, so a 500 is retried. Anything else, including null, is
     * not retryable.
     */
    public static boolean isRetryable(Throwable error) {
        boolean result = true;

        if (error instanceof SocketException ||
                error instanceof UnknownHostException ||
                error instanceof ConnectTimeoutException ||
                error instanceof ConnectException ||
                error instanceof NoRouteToHostException) {
            result = true;
        } else if (error instanceof HttpResponseException) {
            if (((HttpResponseException) error).getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                result = false;
            }
        } else
            result = false;

        return result;
    }

    public static boolean isNotFound(Throwable error) {
        return error instanceof HttpResponseException
               && ((HttpResponseException) error).getStatusCode() == HttpStatus.SC_NOT_FOUND;
    }

}
