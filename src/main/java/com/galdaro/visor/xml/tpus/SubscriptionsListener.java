/*
 * At each availsubscriptions start, installs an empty store product list only if the current one
 * is null, so ids gathered earlier are kept. The PublicationType constructor already creates a
 * list, so this matters only after setStoreProductIds(null).
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PublicationType;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class SubscriptionsListener implements ElementListener {
    final TpuParser parser;
    
    SubscriptionsListener(TpuParser parser) {
        this.parser = parser;
    }
    
    @Override
    public void start(Attributes attributes) {
        if( ((PublicationType) parser.result).getStoreProductIds() == null )
        {
            ((PublicationType) parser.result).setStoreProductIds(new ArrayList());
        }
    }
    
    @Override
    public void end() {
    }
}
