/*
 * Defines the three outcomes a flow operation reports: completion, failure with a cause, or
 * cancellation.
 */
package com.galdaro.visor.flowmanager;

public interface FlowCallback {

    void onComplete();

    void onError(Throwable throwable);

    void onCancel();
}
