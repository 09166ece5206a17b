/*
 * Runnable that BillingService.queryInventory posts to the UI thread after the setup wait
 * succeeds; it starts the helper's inventory query for both SKU lists, and the InventoryListener
 * it creates reads this task's fields to finish the flow.
 */
package com.galdaro.visor.billing;

import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.List;

class InventoryQueryTask implements Runnable {
    final BillingService service;
    final List skus;
    final List lowerSkus;
    final PageDefinition publication;
    final PublicationType pubType;
    final PurchaseCallback callback;

    InventoryQueryTask(BillingService service, List skus, List lowerSkus, PageDefinition publication,
            PublicationType pubType, PurchaseCallback callback) {
        this.service = service;
        this.skus = skus;
        this.lowerSkus = lowerSkus;
        this.publication = publication;
        this.pubType = pubType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If inAppReady is false, as after release or a failed setup, no query starts and the
        // callback is never called.
        if (service.inAppReady) service.helper.a(true, skus, 
            lowerSkus, new InventoryListener(this));
    }
}
