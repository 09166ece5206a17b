/*
 * Builds a Strip from an element's SAX attributes: parse casts its argument to Attributes and
 * delegates to parseStrip, which fills a new Strip from numeric, string and idart attributes.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.builder.AttributeParser;
import com.galdaro.visor.xml.objects.Strip;

import org.xml.sax.Attributes;

public class StripParser extends AttributeParser {

    private static final String TAG = StripParser.class.getSimpleName();

    @Override
    public Object parse(Object embeddedAttr) {
        return parseStrip((Attributes) embeddedAttr);
    }

    public Strip parseStrip(Attributes atts) {
        Strip strip = new Strip();
        // id is the only field read with parseIntOrDefault, with 0 as its default; the other
        // numbers go through plain parseInt.
        strip.setId(NumberParser.parseIntOrDefault(atts.getValue("id"), 0));
        strip.setAutoplay(NumberParser.parseInt(atts.getValue("autoplay")));
        strip.setStartAfter(NumberParser.parseInt(atts.getValue("startafter")));
        strip.setDelayMs(NumberParser.parseInt(atts.getValue("delayms")));
        strip.setStep(NumberParser.parseInt(atts.getValue("step")));
        // src, direction and disposition are stored as given, so a missing attribute reaches the
        // setter as null from getValue.
        strip.setSrc(atts.getValue("src"));
        strip.setDirection(atts.getValue("direction"));
        strip.setDisposition(atts.getValue("disposition"));
        strip.setDimension(NumberParser.parseInt(atts.getValue("dimension")));
        strip.setDistX(NumberParser.parseInt(atts.getValue("distX")));
        strip.setDistY(NumberParser.parseInt(atts.getValue("distY")));
        try {
            // A malformed idart is logged and setItemIds is skipped, leaving the rest of the strip
            // filled in.
            strip.setItemIds(parseArticleIds(atts.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(TAG, "Strip idart not valid: " + atts.getValue("idart"), nfe);
        }
        return strip;
    }
}
