/*
 * Callback taking a status string and a message string.
 */
package com.galdaro.visor.billing;

public interface ResultCallback {
    public void onResult(String status, String message);
}
