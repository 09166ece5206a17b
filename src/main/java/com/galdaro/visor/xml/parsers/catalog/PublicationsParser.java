/*
 * Reads a pubs catalog XML using android.sax element listeners. readPublications wires a listener
 * to each element path and then runs the inherited parse. The listeners share the catalog and
 * publication fields. Each field is filled when an element starts, then used by the listeners of
 * its children or when that element ends.
 */
package com.galdaro.visor.xml.parsers.catalog;

import android.sax.Element;
import android.sax.RootElement;

import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.xml.base.XmlListReader;
import com.galdaro.visor.xml.objects.Addons;
import com.galdaro.visor.xml.objects.Issue;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PublicationsParser extends XmlListReader {

    /**
     * The Issue for the current pubs element, created by CatalogListener.
     */
    Issue catalog;
    /**
     * The publication being built for the current pub element; its type is Object, so each
     * listener casts it to PageDefinition.
     */
    Object publication;

    public PublicationsParser(InputStream inStr) {
        super(inStr);
    }

    public List readPublications() throws IOException, SAXException {
        // Paths handled are pubs, pubs/pub, pub/addonlist, addonlist/addons, pub/subscriptions and
        // subscriptions/option; elements anywhere else get no listener.
        RootElement root = new RootElement("pubs");
        root.setElementListener(new CatalogListener(this));
        Element pub = root.getChild("pub");
        pub.setElementListener(new PublicationListener(this));
        Element addonList = pub.getChild("addonlist");
        addonList.setElementListener(new AddonListListener(this));
        addonList.getChild("addons").setElementListener(new AddonListener(this));
        Element subscriptions = pub.getChild("subscriptions");
        subscriptions.setElementListener(new SubscriptionsListener(this));
        Element option = subscriptions.getChild("option");
        option.setElementListener(new OptionListener(this));
        return super.parse(root);
    }

    PageDefinition parsePublication(Attributes atts) {

        PageDefinition publication = new PageDefinition();

        publication.setCover(atts.getValue("cover"));
        publication.setCoverThmb(atts.getValue("coverthmb"));
        publication.setDate(atts.getValue("date"));
        publication.setDummies(atts.getValue("dummies"));
        publication.setId(atts.getValue("id"));
        publication.setName(atts.getValue("name"));
        publication.setNum(atts.getValue("num"));
        publication.setProductId(atts.getValue("productid"));
        publication.setMonths(atts.getValue("months"));
        String storeProductId = "";
        String consumId = "";
        // When only internal subscriptions are enabled, both store ids stay empty strings and are
        // not read.
        if (!AppConfig.isInternalSubsOnly()) {
            storeProductId = cleanValue(atts.getValue("storeproductid"));
            consumId = atts.getValue("consumid");
        }
        publication.setStoreProductId(storeProductId);
        publication.setConsumId(consumId);

        return publication;
    }

    final Addons parseAddon(Attributes atts) {
        Addons addon = new Addons();
        addon.setDummies(atts.getValue("dummies"));
        addon.setName(atts.getValue("name"));
        // A missing edc defaults to "*".
        addon.setEdc(atts.getValue("edc") == null ? "*" : atts.getValue("edc"));
        return addon;
    }

    private String cleanValue(String value) {
        // The match ignores case, so "$Unavailable$" also becomes an empty string, while null
        // passes through unchanged.
        if (value != null && value.equalsIgnoreCase("$unavailable$")) {
            value = "";
        }
        return value;
    }
}
