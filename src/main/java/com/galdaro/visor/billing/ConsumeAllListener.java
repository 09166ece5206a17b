/*
 * Inventory callback that gathers the entries of both the inapp and subs lists, looks up each
 * entry with inv.b, and hands the collected objects to the helper with ConsumeAllFinishListener as
 * the completion callback.
 */
package com.galdaro.visor.billing;

import c.b.a.a.b.j;
import c.b.a.a.b.k;
import c.b.a.a.b.l;

import com.galdaro.visor.util.Logger;

import java.util.ArrayList;
import java.util.List;

class ConsumeAllListener implements j {

    final BillingService manager;

    ConsumeAllListener(BillingService manager) {
        this.manager = manager;
    }

    @Override
    public void a(k result, l inv) {
        List inapp = inv.e("inapp");
        List subs = inv.e("subs");
        List skus = new ArrayList();
        // A null list is skipped, so if both lists are null an empty list still goes to the
        // helper.
        if (null != inapp) {
            skus.addAll(inapp);
        }
        if (null != subs) {
            skus.addAll(subs);
        }

        List purchases = new ArrayList();
        for (Object item : skus) {
            String sku = (String) item;
            Logger.logInfo("VisorBillingService", "Consumir el SKU [" + sku + "]");
            purchases.add(inv.b(sku));
        }

        manager.helper.a(purchases, new ConsumeAllFinishListener(this));
    }
}
