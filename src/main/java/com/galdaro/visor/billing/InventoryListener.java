/*
 * Handles the result of an inventory query started by InventoryQueryTask and decides whether the
 * publication can be opened, reporting through the task's PurchaseCallback. On success it first
 * passes the in-app purchases to BillingService.checkInAppPurchases. It then checks the
 * subscription SKUs of the publication type and the publication, and only when that gives no
 * access does it fall back to the consumable id or, failing that, the store product id. A failed
 * query goes to onConsumeFailed.
 */
package com.galdaro.visor.billing;

import static com.galdaro.visor.billing.BillingService.VISOR_BILLING_TAG;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.activities.PurchaseType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class InventoryListener implements c.b.a.a.b.j {
    final InventoryQueryTask task;

    InventoryListener(InventoryQueryTask task) {
        this.task = task;
    }

    @Override
    public void a(c.b.a.a.b.k result, c.b.a.a.b.l inventory) {
        if (result.c()) {
            Logger.logInfo(VISOR_BILLING_TAG , "queryInventoryAsync success");

            // Built once and handed to every onPurchaseFinished call below, bundling the queried
            // SKUs, the inventory, the publication, its type and the service's productIds.
            final BillingItems s = new BillingItems(
                task.skus, inventory, 
                task.publication, task.pubType,
                task.service.productIds);

            // Actualizar el inventario si hay compras no consumidas
            task.service.checkInAppPurchases(inventory, task.publication, new ConsumeErrorCallback(this));            
            
            boolean access = false;

            // Si tiene que comprobar la subscripción
            List subscriptionSkus = new ArrayList<String>(task.pubType.getStoreProductIds());
            // The publication type's ids come first, then the publication's own; the copy leaves
            // pubType's list unchanged.
            for (String extra : (List<String>) task.publication.getStoreProductIds()) {
                subscriptionSkus.add(extra);
            }
                   
            // consumId / storeProductId
            String pSKU = task.service.resolveProductId(false, task.publication);
            // resolveProductId throws IllegalStateException when both consumId and storeProductId
            // are non-empty; otherwise at most one of pSKU and cSKU is non-null, and empty strings
            // count as null.
            String cSKU = task.service.resolveProductId(true, task.publication);
            
            if (subscriptionSkus != null) {
                Logger.logVerbose(VISOR_BILLING_TAG, "hay una suscripción");
                
                // Only the first subscription SKU found in purchased state is judged: with a Play
                // payload of 100, a publication date of 150 goes on to checkStoredPurchase and 90
                // gives false; non-numeric dates give false.
                access = task.service.checkPurchasesSince(subscriptionSkus, 
                		inventory, task.publication.getDate());
                
                if (access) {
                    Logger.logVerbose(VISOR_BILLING_TAG, "la suscripción está comprada");
                    task.callback.onPurchaseFinished(access, 
                    		" Suscripción comprada", 
                    		s, access ? PurchaseType.STORE_SUBSCRIPTION : null);
                    return;
                } else {
                    // When both ids are null, the last else below also runs and logs that the
                    // publication has no market products, after this callback.
                    if(cSKU == null && pSKU == null ){
                    	
                        Logger.logVerbose(VISOR_BILLING_TAG, "Solo se puede comprar por suscripción.");  
                        task.callback.onPurchaseFinished(false, 
                        		" Solo por suscripción", 
                        		s, null);
                    }
                }
            }
            
            if (cSKU != null) {
                Logger.logVerbose(VISOR_BILLING_TAG, "hay un consumId");                                
                // Lookups use the lower-cased id because validateOnMarket lower-cased every SKU
                // sent to the query.
                c.b.a.a.b.o skuDetails = inventory.a(cSKU.toLowerCase(Locale.UK));

                // When inventory.c is true for the consumable, it is treated as bought but not
                // consumed: it is consumed now and the caller hears back through ConsumeCallback,
                // not directly.
                if (inventory.c(cSKU.toLowerCase(Locale.UK))) {
                	
                	Logger.reportWtf(VISOR_BILLING_TAG, "Detectado un consumible (" + cSKU + 
                			"), no consumido. Posiblemente exista un no-consumible con el " +
                			"mismo id ó el proceso de compra no finalizo correctamente.");
                	                	
                	List purchases = new ArrayList<c.b.a.a.b.m>();
                    purchases.add(inventory.b(cSKU.toLowerCase(Locale.UK)));
                    
                	// The local record is looked up with the id as written, not lower-cased, plus
                	// the publication date; a null result is passed on to consumePurchase as is.
                	Purchase pur = PurchaseDao.querySingle(cSKU, task.publication.getDate());
                	
                    // Guardar el estado del purchase y consumirlo
                	task.service.consumePurchase(purchases, pur,
                			new ConsumeCallback(this, skuDetails, s));
                	
                } else if (skuDetails != null) {
                	// Access is denied and skuDetails.c() becomes the message.
                	task.callback.onPurchaseFinished(false, 
                			skuDetails.c(), s, null);
                } else {
                    Logger.reportWtf(VISOR_BILLING_TAG, "El producto consumible [" + 
                            cSKU.toLowerCase(Locale.UK) + "] no existe en el market");
                    task.callback.onPurchaseFinished(false, 
                    		ResourceHelper.resolveResourceName("text_can_not_download"), s, null);	
                }
                
            } else if (pSKU != null) {
            	String lowerPSku = pSKU.toLowerCase(Locale.UK);
                
                Logger.logVerbose(VISOR_BILLING_TAG, "hay un storeProductid");

                c.b.a.a.b.o skuDetails = inventory.a(lowerPSku);

                // For a store product, checkStoredPurchase filters by SKU alone, ignoring the
                // publication date, and may run verifyPurchase, which waits up to 30000 ms for the
                // server check.
                if (inventory.c(lowerPSku)) {
                	
                	c.b.a.a.b.m info = inventory.b(lowerPSku);
                    
                	// Ya se ha comprado con anterioridad
                	access = task.service.checkStoredPurchase(lowerPSku, 
                			info, task.publication.getDate(), BillingService.nonConsumableType, pSKU);
                	
                	if (!access) {
                		task.callback.onPurchaseFinished(false, 
                				skuDetails.c(), s, null);
                	} else {                		
                		task.callback.onPurchaseFinished(true, 
                				skuDetails.c(), s, PurchaseType.INAPP_NONCONSUMABLE);
                	}					                	
                } else {
                    // skuDetails may be null on this path, in which case the message is null.
                    task.callback.onPurchaseFinished(false, 
                    		skuDetails != null ? skuDetails.c() : null, s, null);
                }
            } else {
                Logger.reportWtf(VISOR_BILLING_TAG, "La publicación no tiene productos en el market.");
            }                                   
        } else {
            Logger.logInfo(VISOR_BILLING_TAG, "queryInventoryAsync failure (" + 
                    result.a() + ") [" + result.b() + "]");
            // The failure message carries the queried SKU list and the publication's string form.
            task.callback.onConsumeFailed(result, "sku [" + task.skus + "] " + 
            		task.publication, null);
        }
    }
}
