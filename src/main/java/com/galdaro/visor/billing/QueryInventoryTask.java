/*
 * Runnable that validateOnMarket runs on a new thread, so queryInventory's wait of up to 10
 * seconds for the setup semaphore happens off the caller's thread; it only forwards the arguments
 * it stores.
 */
package com.galdaro.visor.billing;

import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.List;

class QueryInventoryTask implements Runnable {
    final BillingService service;
    final List skus;
    final List lowerSkus;
    final PublicationType pubType;
    final PageDefinition publication;
    final PurchaseCallback callback;

    QueryInventoryTask(BillingService service, List skus, List lowerSkus, PublicationType pubType, PageDefinition publication,
            PurchaseCallback callback) {
        this.service = service;
        this.skus = skus;
        this.lowerSkus = lowerSkus;
        this.pubType = pubType;
        this.publication = publication;
        this.callback = callback;
    }

    @Override
    public void run() {
        service.queryInventory(skus, lowerSkus, pubType, publication, callback);
    }
}
