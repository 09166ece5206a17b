/*
 * Parses each addons element under addonlist into an Addons through the parser and appends it to
 * the current publication's list.
 */
package com.galdaro.visor.xml.parsers.catalog;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.Addons;
import com.galdaro.visor.xml.objects.PageDefinition;

import org.xml.sax.Attributes;

class AddonListener implements ElementListener {

    final PublicationsParser parser;

    AddonListener(PublicationsParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attributes) {
        // Depends on AddonListListener having set the list when the enclosing addonlist started.
        Addons addon = parser.parseAddon(attributes);
        ((PageDefinition) parser.publication).getAddons().add(addon);
    }

    @Override
    public void end() {

    }
}
