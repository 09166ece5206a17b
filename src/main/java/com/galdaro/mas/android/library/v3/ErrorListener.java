package com.galdaro.mas.android.library.v3;

/**
 * Errors when initializing or tracking events
 */
public interface ErrorListener {

    /**
     * @param exception the error
     */
    void onError(Exception exception);

}
