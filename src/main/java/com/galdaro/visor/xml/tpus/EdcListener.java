/*
 * Adds the name attribute of each edc element to the current publication's editions; a missing
 * name adds null, because SAX getValue returns null for it.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PublicationType;

import org.xml.sax.Attributes;

class EdcListener implements ElementListener {
    final TpuParser parser;

    EdcListener(TpuParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attrs) {
        String editions = attrs.getValue("name");
        ((PublicationType) parser.result).getEditions().add(editions);
    }

    @Override
    public void end() {
    }
}
