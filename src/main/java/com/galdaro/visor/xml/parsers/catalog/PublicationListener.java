/*
 * Brackets each pub element: start stores a newly parsed PageDefinition as the current
 * publication, and end adds it to the catalog.
 */
package com.galdaro.visor.xml.parsers.catalog;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PageDefinition;

import org.xml.sax.Attributes;

class PublicationListener implements ElementListener {

    final PublicationsParser parser;

    PublicationListener(PublicationsParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attributes) {
        parser.publication = parser.parsePublication(attributes);
    }

    @Override
    public void end() {
        // catalog is set by CatalogListener when the root pubs element starts.
        parser.catalog.addItem((PageDefinition) parser.publication);
    }
}
