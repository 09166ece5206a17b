/*
 * Registered on the subscriptions element but does nothing at its start or end; its option
 * children are handled by OptionListener.
 */
package com.galdaro.visor.xml.parsers.catalog;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class SubscriptionsListener implements ElementListener {

    final PublicationsParser parser;

    SubscriptionsListener(PublicationsParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attributes) {
    }

    @Override
    public void end() {
    }
}
