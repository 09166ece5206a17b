/*
 * At each addonlist start, replaces the current publication's addons with a new empty list, so
 * addons from an earlier addonlist in the same tpu are dropped.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PublicationType;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class AddonListListener implements ElementListener {
    final TpuParser parser;

    AddonListListener(TpuParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attrs) {
        ((PublicationType) parser.result).setAddons(new ArrayList());
    }

    @Override
    public void end() {
    }
}
