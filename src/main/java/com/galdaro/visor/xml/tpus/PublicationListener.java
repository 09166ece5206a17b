/*
 * When a tpu starts, stores a new PublicationType in the parser's shared result field for the
 * child listeners to fill; when it ends, adds that object to the parser's items.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PublicationType;

import org.xml.sax.Attributes;

class PublicationListener implements ElementListener {
    final TpuParser parser;

    PublicationListener(TpuParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attrs) {
        parser.result = parser.parsePublication(attrs);
    }

    @Override
    public void end() {
        parser.items.add((PublicationType) parser.result);
    }
}
