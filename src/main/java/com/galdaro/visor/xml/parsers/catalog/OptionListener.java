/*
 * Adds the storeproductid of each option element under subscriptions to the current publication's
 * list of store product ids.
 */
package com.galdaro.visor.xml.parsers.catalog;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PageDefinition;

import org.xml.sax.Attributes;

class OptionListener implements ElementListener {

    final PublicationsParser parser;

    OptionListener(PublicationsParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attributes) {
        // A missing attribute yields null from getValue and is added to the list as null.
        String value = attributes.getValue("storeproductid");
        ((PageDefinition) parser.publication).getStoreProductIds().add(value);
    }

    @Override
    public void end() {
    }
}
