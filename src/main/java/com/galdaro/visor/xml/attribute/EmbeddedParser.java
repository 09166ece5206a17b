/*
 * Builds an EmbedItem from a region with a zero-region fallback and article ids that are logged
 * and skipped on failure. It then reads offset values from offx/offy and a second size from
 * embededw/embededh, kept separate from the region, and finally the source and id.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.EmbedItem;
import com.galdaro.visor.xml.builder.AttributeParser;

import org.xml.sax.Attributes;

public class EmbeddedParser extends AttributeParser {

    private static final String tag = EmbeddedParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public EmbedItem parse(Attributes attributes) {
        EmbedItem embed = new EmbedItem();

        try {
            int x = Integer.valueOf(attributes.getValue("x"));
            int y = Integer.valueOf(attributes.getValue("y"));
            int w = Integer.valueOf(attributes.getValue("w"));
            int h = Integer.valueOf(attributes.getValue("h"));
            embed.setRegion(x, y, w, h);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Embedded region not valid.", nfe);
            // One bad coordinate, for example h="", discards all four and stores (0, 0, 0, 0).
            embed.setRegion(0, 0, 0, 0);
        }

        try {
            embed.setItemIds(parseArticleIds(attributes.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Embedded idart not valid: " + attributes.getValue("idart"),
                    nfe);
        }
        // offx and offy go to setX/setY, not to the region; the region's x and y come from the "x"
        // and "y" attributes above.
        embed.setX(NumberParser.parseInt(attributes.getValue("offx")));
        embed.setY(NumberParser.parseInt(attributes.getValue("offy")));

        embed.setWidth(NumberParser.parseInt(attributes.getValue("embededw")));
        embed.setHeight(NumberParser.parseInt(attributes.getValue("embededh")));

        embed.setSrc(attributes.getValue("src"));
        // The fallback given for id is null, where AudioParser passes 0.
        embed.setId(NumberParser.parseIntOrDefault(attributes.getValue("id"), null));

        return embed;
    }
}
