/*
 * Runnable that passes its purchase list to manager.helper.a with a ConsumeResultListener, which
 * reads the manager, listener and Purchase record back from this task's fields.
 */
package com.galdaro.visor.billing;

import java.util.List;

class ConsumeTask implements Runnable {

    final BillingService manager;
    final List           purchases;
    final PurchaseCallback listener;
    final Purchase purchase;

    ConsumeTask(BillingService manager, List purchases, PurchaseCallback listener, Purchase purchase) {
        this.manager = manager;
        this.purchases = purchases;
        this.listener = listener;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        manager.helper.a(purchases, new ConsumeResultListener(this));
    }
}
