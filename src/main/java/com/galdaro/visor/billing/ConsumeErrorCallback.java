/*
 * Logs consume failures reported during the in-app purchase check that InventoryListener starts;
 * other callback events are left to PurchaseCallbackAdapter.
 */
package com.galdaro.visor.billing;

import static com.galdaro.visor.billing.BillingService.VISOR_BILLING_TAG;

import com.galdaro.visor.util.Logger;

class ConsumeErrorCallback extends PurchaseCallbackAdapter {
    final InventoryListener listener;

    ConsumeErrorCallback(InventoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsumeFailed(c.b.a.a.b.k result, String sku, Throwable t) {
        // result.b() is read from the result passed in.
        Logger.logError(VISOR_BILLING_TAG, "Error en la llamada lazyConsum [" + 
                result.b() + "]");
    }
}
