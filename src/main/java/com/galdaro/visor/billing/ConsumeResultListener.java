/*
 * Completion callback for ConsumeTask that walks results and purchases together by index. A result
 * whose d() is true goes to the task's listener through onConsumeFailed; any other result marks
 * the task's Purchase through markConsumable.
 */
package com.galdaro.visor.billing;

import c.b.a.a.b.g;
import c.b.a.a.b.k;
import c.b.a.a.b.m;

import com.galdaro.visor.util.Logger;

import java.util.List;

class ConsumeResultListener implements g {

    final ConsumeTask task;

    ConsumeResultListener(ConsumeTask task) {
        this.task = task;
    }

    @Override
    public void a(List purchases, List results) {
        for (int i = 0; i < results.size(); i++) {
            k result = (k) results.get(i);
            // Expects purchases to hold at least as many entries as results.
            m purchase = (m) purchases.get(i);
            if (result.d()) {
                String error = "Error al consumir la compra [" + purchase + "] error ["
                        + result.b() + "]";
                Logger.reportWtf("VisorBillingService", error);
                task.listener.onConsumeFailed(result, error, null);
            }else{
                task.manager.markConsumable(task.purchase);
            }
        }
        // Runs once after the loop whether or not any result failed, so a listener can receive
        // onConsumeFailed and then onConsumed.
        task.listener.onConsumed();
    }
}
