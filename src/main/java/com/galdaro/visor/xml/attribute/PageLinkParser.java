/*
 * Builds a PageLink from a SAX element: the id, a region with a zero-region fallback, and article
 * ids that are logged and skipped on failure. It then reads the item and target page numbers and
 * the icon settings. The final setSmallIconPos call takes no arguments and comes after the icon
 * values are stored.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.PageLink;
import com.galdaro.visor.xml.builder.AttributeParser;

import org.xml.sax.Attributes;

public class PageLinkParser extends AttributeParser {

    private static final String tag = PageLinkParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public PageLink parse(Attributes attributes) {
        PageLink link = new PageLink();
        // The id is set before the region try block, so it is kept even when the region fails.
        link.setId(NumberParser.parseInt(attributes.getValue("id")));

        try {
            int x = Integer.valueOf(attributes.getValue("x"));
            int y = Integer.valueOf(attributes.getValue("y"));
            int w = Integer.valueOf(attributes.getValue("w"));
            int h = Integer.valueOf(attributes.getValue("h"));
            link.setRegion(x, y, w, h);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "PageLink region not valid.", nfe);
            link.setRegion(0, 0, 0, 0);
        }

        try {
            link.setItemIds(parseArticleIds(attributes.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "PageLink idart not valid: " + attributes.getValue("idart"),
                    nfe);
        }

        link.setItemId(NumberParser.parseInt(attributes.getValue("itemid")));
        // The target page number is read from "pagid".
        link.setTargetPage(NumberParser.parseInt(attributes.getValue("pagid")));

        link.setShowIcon(BooleanParser.parseBoolean(attributes.getValue("showicon")));
        link.setIconPos(NumberParser.parseInt(attributes.getValue("iconpos")));
        // This runs after setShowIcon and setIconPos, so any link state it reads already holds the
        // parsed icon values.
        link.setSmallIconPos();

        return link;
    }
}
