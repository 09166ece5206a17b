/*
 * Builds an ArtLink hotspot from a SAX element: href and id as strings, a show-icon flag, four
 * edge values as raw strings, and article ids. A bad idart is logged and skipped, so a link is
 * still returned.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.ArtLink;
import com.galdaro.visor.xml.builder.AttributeParser;

import org.xml.sax.Attributes;

public class HotspotParser extends AttributeParser {

    private static final String tag = ButtonParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public ArtLink parse(Attributes attributes) {
        ArtLink link = new ArtLink();
        link.setHref(attributes.getValue("href"));
        link.setId(attributes.getValue("id"));

        String showIconValue = attributes.getValue("showicon");
        // The null check keeps a missing attribute false; only exactly "1" gives true.
        link.setShowIcon(showIconValue != null && showIconValue.equals("1"));

        // The edges are stored as the unparsed strings of b, l, r and t, with no numeric check
        // here.
        link.setBottom(attributes.getValue("b"));
        link.setLeft(attributes.getValue("l"));
        link.setRight(attributes.getValue("r"));
        link.setTop(attributes.getValue("t"));

        try {
            // The article id is read from "idart", which the log message below also prints.
            link.setItemIds(parseArticleIds(attributes.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Button idart not valid: " + attributes.getValue("idart"),
                    nfe);
        }

        return link;
    }
}
