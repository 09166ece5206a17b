/*
 * Builds an HtmlWidget from a SAX element: a region with a zero-region fallback, then article ids
 * that are logged and skipped on failure. It then reads the id, the local and transparent flags,
 * the url and two timing values. The widget is still returned when either guarded step fails.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.HtmlWidget;
import com.galdaro.visor.xml.builder.AttributeParser;

import org.xml.sax.Attributes;

public class HtmWidgetParser extends AttributeParser {

    private static final String tag = HtmWidgetParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public HtmlWidget parse(Attributes attributes) {
        HtmlWidget widget = new HtmlWidget();

        try {
            int x = Integer.valueOf(attributes.getValue("x"));
            int y = Integer.valueOf(attributes.getValue("y"));
            int w = Integer.valueOf(attributes.getValue("w"));
            int h = Integer.valueOf(attributes.getValue("h"));
            // With w="" Integer.valueOf throws before setRegion runs, so the catch stores (0, 0,
            // 0, 0) even when x and y were valid.
            widget.setRegion(x, y, w, h);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "HtmWidget region not valid.", nfe);
            widget.setRegion(0, 0, 0, 0);
        }

        try {
            widget.setItemIds(parseArticleIds(attributes.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "HtmWidget idart not valid: " + attributes.getValue("idart"),
                    nfe);
        }

        // The fallback given for id is null, as in EmbeddedParser, not AudioParser's 0.
        widget.setId(NumberParser.parseIntOrDefault(attributes.getValue("id"), null));
        widget.setLocal(BooleanParser.parseBoolean(attributes.getValue("local")));
        widget.setTransparent(BooleanParser.parseBoolean(attributes.getValue("transparent")));
        // The url is stored as read and is null when the attribute is absent.
        widget.setUrl(attributes.getValue("url"));
        widget.setStartAfter(NumberParser.parseInt(attributes.getValue("startafter")));
        widget.setAutoplay(NumberParser.parseInt(attributes.getValue("autoplay")));

        return widget;
    }
}
