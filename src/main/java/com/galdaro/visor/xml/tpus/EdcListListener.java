/*
 * Registered for edclist elements but does nothing at start or end; EdcListener collects the edc
 * entries.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class EdcListListener implements ElementListener {
    final TpuParser parser;

    EdcListListener(TpuParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attrs) {
    }

    @Override
    public void end() {
    }
}
