/*
 * Completion callback for consuming every owned purchase. It logs one line per result, choosing
 * the consumed or not-consumed text from r.c(), and then calls PurchaseDao.deleteAll.
 */
package com.galdaro.visor.billing;

import c.b.a.a.b.g;
import c.b.a.a.b.k;

import com.galdaro.visor.util.Logger;

import java.util.List;

class ConsumeAllFinishListener implements g {

    final ConsumeAllListener task;

    ConsumeAllFinishListener(ConsumeAllListener task) {
        this.task = task;
    }

    @Override
    public void a(List purchases, List results) {
        for (Object result : results) {
            k r = (k) result;
            String msg = r.a() + " " + r.b();
            Logger.logInfo("VisorBillingService", "onConsumeMulti" + "Finished"
                    + (r.c() ? "consumido" : "no consumido") + " " + msg);
        }
        // Runs once after the loop whatever the results were, including when the list is empty.
        PurchaseDao.deleteAll();
    }
}
