/*
 * Purchase-result callback for one SKU. On success it stores a Purchase row, verifies it, records
 * a purchase metric, and then either consumes the purchase or reports onConsumed; on failure it
 * logs and reports onConsumeFailed. The row is inserted before verification and updated with the
 * verified flag afterwards, so it stays in the database even when verification fails.
 */
package com.galdaro.visor.billing;

import android.text.TextUtils;

import c.b.a.a.b.h;
import c.b.a.a.b.k;
import c.b.a.a.b.m;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataWhat;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PurchaseSkuListener implements h {

    final BillingService manager;
    final String sku;
    final PageDefinition config;
    final String signature;
    final PurchaseCallback listener;

    PurchaseSkuListener(BillingService manager, String sku, PageDefinition config, String signature,
                        PurchaseCallback service) {
        this.manager = manager;
        this.sku = sku;
        this.config = config;
        this.signature = signature;
        this.listener = service;
    }

    @Override
    public void a(k result, m purchase) {
        if (result.c()) {
            Purchase record = new Purchase();
            record.setDate(new Date().getTime());
            record.setSku(sku);
            record.setPubDate(config.getDate());
            record.setJson(purchase.g());
            record.setSignature(purchase.h());
            // The type decides both the stored record type and which metric label is sent below.
            String type = manager.resolveProductType(sku, config, purchase);
            record.setType(type);
            PurchaseDao.insert(record);

            boolean verificado = manager.verifyPurchase(purchase, type, signature);
            record.setVerified(verificado);
            PurchaseDao.update(record);

            // The listener gets the localized text_fatal_error_billing text and a null result, not
            // the logged message.
            if (!verificado) {
                String error = "El servidor ha devuelto una repuesta incorrecta, contacta con el servicio "
                        + "técnico.";
                Logger.reportWtf("VisorBillingService", error);
                String text = ResourceHelper.resolveResourceName("text_fatal_error_billing");
                listener.onConsumeFailed(null, text, null);
            } else {
                MetricEvent event = MetricManager.getInstance().createEvent(EventType.ITEMPURCHASED);
                event.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
                // Subscriptions get event data ars; every other type, including an empty or null
                // one, gets iap.
                if (!TextUtils.isEmpty(type) && type.equals(BillingService.subscriptionType)) {
                    event.setEventData(new EventDataWhat("ars"));
                } else {
                    event.setEventData(new EventDataWhat("iap"));
                }
                event.notifyCallback();

                // When the SKU matches this publication, the purchase is consumed as a one-element
                // list with the same record; otherwise the listener hears onConsumed directly.
                if (BillingService.matchesPublication(sku, config)) {
                    List list = new ArrayList();
                    list.add(purchase);
                    manager.consumePurchase(list, record, listener);
                } else {
                    listener.onConsumed();
                }
            }
        } else {
            String message = "";
            if (result != null) {
                // The built message only goes to the log; the listener receives an empty string.
                message = result.a() + " " + result.b();
            }
            Logger.reportWtf("VisorBillingService", "purchaseSKU sku[" + sku + "] message ["
                    + message + "]");
            listener.onConsumeFailed(result, "", null);
        }
    }
}
