package com.galdaro.visor.billing;

import c.b.a.a.b.k;

import com.galdaro.visor.activities.PurchaseType;

/**
 * Callbacks for purchase and consume results; the billing code may call onConsumeFailed and
 * onConsumed for the same flow.
 */
public interface PurchaseCallback {

    /**
     * Compra terminada
     * 
     * @param success resultado
     * @param message mensaje relacionado con la transacción
     * @param bigPage producto comprado
     */
    void onPurchaseFinished(boolean success, String message, BillingItems bigPage,
            PurchaseType productType);

    void onConsumed();

    /**
     * The result and message may be null or empty, for instance when verification fails or the
     * purchase call fails.
     */
    void onConsumeFailed(k result, String message, Throwable error);

}
