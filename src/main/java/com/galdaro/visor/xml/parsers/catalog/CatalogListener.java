/*
 * Handles the root pubs element. At its start it throws XmlParseException when VersionComparer
 * returns -1 for andrversion; otherwise it creates the shared Issue. At its end it adds that Issue
 * to the parser's items.
 */
package com.galdaro.visor.xml.parsers.catalog;

import android.sax.ElementListener;
import android.text.TextUtils;

import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.VersionComparer;
import com.galdaro.visor.xml.base.XmlParseException;
import com.galdaro.visor.xml.objects.Issue;

import org.xml.sax.Attributes;

class CatalogListener implements ElementListener {

    final PublicationsParser parser;

    CatalogListener(PublicationsParser parser) {
        this.parser = parser;
    }

    @Override
    public void start(Attributes attributes) {
        String version = attributes.getValue("andrversion");
        // A version that is empty, missing or exactly "0" skips the check entirely.
        if (!TextUtils.isEmpty(version) && version.compareTo("0") != 0) {
            // Starts as true, so a failure inside compareVersion is reported and still rejects the
            // catalog.
            boolean nonAppVersion = true;
            try {
                nonAppVersion = VersionComparer.compareVersion(version) == -1;
            } catch (Exception err) {
                DeviceUtils.reportException(err);
            }
            if (nonAppVersion)
                throw new XmlParseException("la PUBS tiene una version mayor");
        }
        parser.catalog = new Issue();
        parser.catalog.setTitle(attributes.getValue("next"));
        parser.catalog.setSubtitle(attributes.getValue("prev"));
    }

    @Override
    public void end() {
        parser.items.add(parser.catalog);
    }
}
