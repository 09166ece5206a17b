/*
 * Runnable that stores manager.verifySignature's answer in result[0], so the code that runs it can
 * read the outcome from the shared one-element array afterwards.
 */
package com.galdaro.visor.billing;

import c.b.a.a.b.m;

class VerifyPurchaseTask implements Runnable {

    final BillingService manager;
    final boolean[] result;
    final m purchase;
    final String signature;
    final String skus;

    /**
     * The parameters come in the order skus then signature, and verifySignature also receives skus
     * before signature.
     */
    VerifyPurchaseTask(BillingService manager, boolean[] result, m purchase, String skus,
                       String signature) {
        this.manager = manager;
        this.result = result;
        this.purchase = purchase;
        this.signature = signature;
        this.skus = skus;
    }

    @Override
    public void run() {
        result[0] = manager.verifySignature(purchase.g(), purchase.h(), skus, signature);
    }
}
