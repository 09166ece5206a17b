/*
 * Base callback whose completion and cancel handlers do nothing, so subclasses only have to supply
 * error handling.
 */
package com.galdaro.visor.flowmanager;

public abstract class FlowCallbackAdapter implements FlowCallback {
    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public abstract void onError(Throwable throwable);
}
