/*
 * Gives onPurchaseFinished and onConsumed empty bodies; onConsumeFailed stays abstract, so each
 * subclass must still implement it.
 */
package com.galdaro.visor.billing;

import com.galdaro.visor.activities.PurchaseType;

/**
 * Implementacion por defecto
 */
public abstract class PurchaseCallbackAdapter implements PurchaseCallback {

    @Override
    public void onPurchaseFinished(boolean success, String message, BillingItems item,
            PurchaseType subscription) {
        // default method
    }

    @Override
    public void onConsumed() {
        // default method
    }

}
