/*
 * Builds a WebLink from an element's SAX attributes. parse casts its argument and delegates to
 * parseWebLink, which reads the region and idart in guarded blocks and then the icon settings, the
 * local flag and href.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.builder.AttributeParser;
import com.galdaro.visor.xml.objects.WebLink;

import org.xml.sax.Attributes;

public class WebLinkParser extends AttributeParser {

    private static final String TAG = WebLinkParser.class.getSimpleName();

    @Override
    public Object parse(Object embeddedAttr) {
        return parseWebLink((Attributes) embeddedAttr);
    }

    public WebLink parseWebLink(Attributes atts) {
        WebLink weblink = new WebLink();
        // Unlike in VideoParser and StripParser, the id here goes through plain parseInt rather
        // than parseIntOrDefault.
        weblink.setItemId(NumberParser.parseInt(atts.getValue("id")));

        try {
            int x = Integer.valueOf(atts.getValue("x"));
            int y = Integer.valueOf(atts.getValue("y"));
            int width = Integer.valueOf(atts.getValue("w"));
            int height = Integer.valueOf(atts.getValue("h"));
            weblink.setRegion(x, y, width, height);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(TAG, "WebLink region not valid.", nfe);
            // Any missing or non-numeric coordinate makes the whole region 0,0,0,0, not just the
            // bad one.
            weblink.setRegion(0, 0, 0, 0);
        }

        try {
            weblink.setItemIds(parseArticleIds(atts.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(TAG, "WebLink idart not valid: " + atts.getValue("idart"), nfe);
        }

        // showicon alone uses parseBooleanOrNull, passing true as its second argument; local uses
        // plain parseBoolean.
        weblink.setShowIcon(BooleanParser.parseBooleanOrNull(atts.getValue("showicon"), true));
        weblink.setIconPos(NumberParser.parseInt(atts.getValue("iconpos")));
        weblink.setSmallIconPos();
        weblink.setLocal(BooleanParser.parseBoolean(atts.getValue("local")));
        weblink.setHref(atts.getValue("href"));
        return weblink;
    }
}
