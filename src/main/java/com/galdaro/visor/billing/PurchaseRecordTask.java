/*
 * Runnable that finds or builds the Purchase record for the first SKU, then hands the purchases
 * and that record to manager.consumePurchase. An existing record is looked up by SKU and the
 * page's date. A missing one is built unconsumed and unverified, with the consumable type and the
 * inventory entry's g() and h() values.
 */
package com.galdaro.visor.billing;

import c.b.a.a.b.l;

import com.galdaro.visor.xml.objects.PageDefinition;

import java.util.Date;
import java.util.List;

class PurchaseRecordTask implements Runnable {

    final BillingService manager;
    final List           purchases;
    final List           skus;
    final PageDefinition config;
    final l inventory;
    final PurchaseCallback listener;

    PurchaseRecordTask(BillingService manager, List purchases, List skus, PageDefinition config,
                       l inventory, PurchaseCallback listener) {
        this.manager = manager;
        this.purchases = purchases;
        this.skus = skus;
        this.config = config;
        this.inventory = inventory;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {

        // With an empty purchase list nothing happens and the listener is never called.
        if (purchases.size() > 0) {
            // Only the first SKU is used, however many the list holds.
            String sku = (String) skus.get(0);
            Purchase record = PurchaseDao.querySingle(sku, config.getDate());
            if (record == null) {
                record = new Purchase();
                record.setDate(new Date().getTime());
                record.setSku(sku);
                record.setPubDate(config.getDate());
                record.setJson(inventory.b(sku).g());
                record.setSignature(inventory.b(sku).h());
                record.setType(BillingService.consumableType);
                record.setConsumed(false);
                record.setVerified(false);
            }
            manager.consumePurchase(purchases,record,listener);
            return;
        }
    }
}
