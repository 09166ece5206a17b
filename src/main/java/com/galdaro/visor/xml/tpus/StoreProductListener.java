/*
 * Adds each option element's storeproductid attribute to the current publication's store product
 * ids, adding null when the attribute is missing; SubscriptionsListener replaces a null list
 * first.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PublicationType;

import org.xml.sax.Attributes;

class StoreProductListener implements ElementListener {
    final TpuParser parser;
    
    StoreProductListener(TpuParser parser) {
        this.parser = parser;
    }
    
    @Override
    public void start(Attributes attributes) {
        String subscriptionId = attributes.getValue("storeproductid");
        ((PublicationType) parser.result).getStoreProductIds().add(subscriptionId);
    }
    
    @Override
    public void end() {
    }
}
