/*
 * Reads an add-on catalogue from a stream into a list of AddonInfo objects. readAddons wires SAX
 * listeners so that each dummy element builds a new AddonInfo in result and adds it to items when
 * the element ends. An addonlist child gives that object a fresh list, and each addons grandchild
 * appends an Addons entry to it. The two parse methods copy attributes into these objects for the
 * listeners.
 */
package com.galdaro.visor.xml.base.addons;

import android.sax.Element;
import android.sax.RootElement;

import com.galdaro.visor.xml.base.XmlListReader;
import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.Addons;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AddonListReader extends XmlListReader {

    public AddonListReader(InputStream stream) {
        super(stream);
    }

    public List readAddons() throws IOException, SAXException {

        // Element names must match exactly along the path dummies, dummy, addonlist, addons, and
        // android.sax ignores any element outside that path.
        RootElement root = new RootElement("dummies");
        Element dummy = root.getChild("dummy");
        dummy.setElementListener(new DummyStartListener(this));

        Element addonList = dummy.getChild("addonlist");
        addonList.setElementListener(new AddonsStartListener(this));
        Element addon = addonList.getChild("addons");
        addon.setElementListener(new AddonStartListener(this));

        return super.parse(root);
    }

    /**
     * A missing attribute comes back as null from getValue and is stored as null.
     */
    AddonInfo parseDummy(Attributes attributes) {
        AddonInfo dummy = new AddonInfo();

        dummy.setCover(attributes.getValue("cover"));
        dummy.setCoverThumb(attributes.getValue("coverthmb"));
        dummy.setDownload(attributes.getValue("download"));
        dummy.setId(attributes.getValue("id"));
        dummy.setName(attributes.getValue("name"));
        dummy.setPreview(attributes.getValue("preview"));

        return dummy;
    }

    final Addons parseAddon(Attributes attributes) {
        Addons result = new Addons();

        result.setDummies(attributes.getValue("dummies"));
        result.setName(attributes.getValue("name"));

        return result;
    }
}
