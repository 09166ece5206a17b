/*
 * Gives the current publication a fresh, empty addon list whenever an addonlist element starts, so
 * that AddonListener has a list to add to.
 */
package com.galdaro.visor.xml.parsers.catalog;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.Addons;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class AddonListListener implements ElementListener {

    final PublicationsParser parser;

    AddonListListener(PublicationsParser parser) {
        this.parser = parser;
    }

    /**
     * A second addonlist inside one pub replaces the list, which drops the addons gathered before
     * it.
     */
    @Override
    public void start(Attributes attributes) {
        ((PageDefinition) parser.publication).setAddons(new ArrayList<Addons>());
    }

    @Override
    public void end() {

    }
}
