/*
 * For each addons element, builds an Addons from its attributes through parseAddon and adds it to
 * the addons of the publication that PublicationListener stored for the enclosing tpu.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.Addons;
import com.galdaro.visor.xml.objects.PublicationType;

import org.xml.sax.Attributes;

class AddonListener implements ElementListener {
    final TpuParser parser;

    AddonListener(TpuParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attrs) {
        Addons addon = parser.parseAddon(attrs);
        ((PublicationType) parser.result).getAddons().add(addon);
    }

    @Override
    public void end() {
    }
}
