/*
 * Purchase callback that forwards each outcome to the callback reached through service.task,
 * always with purchase.c() as the message. Only onConsumed reports success, with type
 * INAPP_CONSUMABLE; onPurchaseFinished and onConsumeFailed report failure with a null type.
 */
package com.galdaro.visor.billing;

import c.b.a.a.b.k;

import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.util.Logger;

class ConsumeCallback implements PurchaseCallback {

    final InventoryListener service;
    final c.b.a.a.b.o purchase;
    final BillingItems target;

    ConsumeCallback(InventoryListener service, c.b.a.a.b.o purchase, BillingItems target) {
        this.service = service;
        this.purchase = purchase;
        this.target = target;
    }

    @Override
    public void onPurchaseFinished(boolean success, String message, BillingItems bigPage, PurchaseType productType) {
        // Notificamos al listener compra fallida
        service.task.callback.onPurchaseFinished(false, purchase.c(), bigPage, null);
    }

    @Override
    public void onConsumed() {
        Logger.logInfo("VisorBillingService", "Producto consumido");
        // Notificamos al listener compra correcta
        service.task.callback.onPurchaseFinished(true, purchase.c(), target, PurchaseType.INAPP_CONSUMABLE);
    }

    @Override
    public void onConsumeFailed(k result, String message, Throwable error) {
        Logger.logError("VisorBillingService", "No se ha podido consumir. " + message);
        // Notificamos al listener compra fallida
        service.task.callback.onPurchaseFinished(false, purchase.c(), target, null);
    }

}
