/*
 * Builds a SAX element tree for the TPUS XML and returns its publications sorted by order. Each
 * tpu element gets a new PublicationType from parsePublication, kept in the shared result field.
 * The edc, addons and option listeners add to that object, and PublicationListener adds it to
 * items when the tpu ends. The root listener checks the version before any tpu is read.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.Element;
import android.sax.RootElement;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.base.XmlListReader;
import com.galdaro.visor.xml.objects.Addons;
import com.galdaro.visor.xml.objects.PublicationType;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TpuParser extends XmlListReader {

    public TpuParser(String _basePath) {
        super(_basePath);
    }

    /**
     * Obtiene un listado de las Publicaciones existentes en el XML de la TPUS.
     */
    public List parseTpus() throws IOException, SAXException {
        // Listeners fire only for these exact paths: tpus, tpus/tpu, and under tpu the paths
        // edclist/edc, addonlist/addons and availsubscriptions/option.
        RootElement root = new RootElement("tpus");
        // The root start runs before any child element, so a version mismatch aborts the parse
        // before any publication is built.
        root.setElementListener(new VersionCheckListener(this));
        Element tpu = root.getChild("tpu");
        tpu.setElementListener(new PublicationListener(this));

        Element edclist = tpu.getChild("edclist");
        edclist.setElementListener(new EdcListListener(this));
        Element edc = edclist.getChild("edc");
        edc.setElementListener(new EdcListener(this));

        Element addonList = tpu.getChild("addonlist");
        addonList.setElementListener(new AddonListListener(this));
        Element addons = addonList.getChild("addons");
        addons.setElementListener(new AddonListener(this));
        
        Element subscriptionsList = tpu.getChild("availsubscriptions");
        subscriptionsList.setElementListener(new SubscriptionsListener(this));
        Element option = subscriptionsList.getChild("option");
        option.setElementListener(new StoreProductListener(this));
        
        // A null from the base parse is returned unsorted; otherwise Collections.sort uses
        // PublicationType.compareTo, ascending by order.
        List items = super.parse(root);
        if (items != null) {
            Collections.sort(items);
        }
        return items;
    }

    PublicationType parsePublication(Attributes attrs) {
        PublicationType result = new PublicationType();
        
        String idsys = attrs.getValue("idsys");
        String namesys = attrs.getValue("namesys");
        // Missing parts count as empty: idsys 12 with namesys abc gives 12abc, and namesys abc
        // alone gives abc.
        result.setIdSys(((idsys == null) ? "" : idsys) + ((namesys == null) ? "" : namesys));
        result.setId(attrs.getValue("id"));
        result.setLastCover(attrs.getValue("lastcover"));
        result.setLastCoverThumb(attrs.getValue("lastcoverthmb"));
        result.setAttributes(attrs.getValue("attributes"));
        result.setName(attrs.getValue("name"));
        result.setOrder(NumberParser.parseIntOrDefault(attrs.getValue("order"), 0));
        result.setPubs(attrs.getValue("pubs"));
        // A malformed urltpu leaves urlTpu null on this new object, which getFullUrl then reports.
        result.setUrlTpu(attrs.getValue("urltpu"));
        // Attribute names match exactly, so lastPubDate keeps its capitals while the others are
        // all lowercase.
        result.setLastPubDate(attrs.getValue("lastPubDate"));
        result.setFree(attrs.getValue("free"));

        return result;
    }

    /**
     * Reads only the dummies, name and edc attributes of an addons element.
     */
    final Addons parseAddon(Attributes attrs) {
        Addons addon = new Addons();
        addon.setDummies(attrs.getValue("dummies"));
        addon.setName(attrs.getValue("name"));
        addon.setEdc(attrs.getValue("edc"));

        return addon;
    }

}
