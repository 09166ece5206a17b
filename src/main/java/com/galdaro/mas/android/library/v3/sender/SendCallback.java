package com.galdaro.mas.android.library.v3.sender;

/**
 * Implementations run on the sender thread, so blocking in them delays the next send.
 */
public interface SendCallback {

    /**
     * Called on success send operation, will be executed in sender thread
     */
    void onSuccess();

    /**
     * Called on failure send operation, will be executed in sender thread
     */
    void onFailure();

}
