/*
 * Builds an ObjectOverlay from a SAX element: region, id, source, movable mode, show and hide
 * effects with their timings, and article ids. The region goes through NumberParser.parseInt with
 * no try block around it, unlike the Integer.valueOf parsers, so this class applies no zero-region
 * fallback of its own. The idart step is still wrapped, and a failure there is logged while the
 * overlay is returned.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.ObjectOverlay;
import com.galdaro.visor.xml.builder.AttributeParser;

import org.xml.sax.Attributes;

public class MovableParser extends AttributeParser {

    private static final String tag = MovableParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public ObjectOverlay parse(Attributes attributes) {
        ObjectOverlay object = new ObjectOverlay();

        // Each coordinate is converted separately through NumberParser, and a bad value is handled
        // there, not by a catch here.
        object.setRegion(
                NumberParser.parseInt(attributes.getValue("x")),
                NumberParser.parseInt(attributes.getValue("y")),
                NumberParser.parseInt(attributes.getValue("w")),
                NumberParser.parseInt(attributes.getValue("h")));

        object.setId(NumberParser.parseIntOrNull(attributes.getValue("id"), true));
        object.setSrc(attributes.getValue("src"));
        object.setMovable(NumberParser.parseInt(attributes.getValue("movable")));
        // Effect names go to the *FromString setters as raw strings, while their durations and
        // delays are parsed with parseIntOrNull.
        object.setShowFxFromString(attributes.getValue("showfx"));
        object.setShowFxTime(NumberParser.parseIntOrNull(attributes.getValue("showfxtime"), true));
        object.setShowDelay(NumberParser.parseIntOrNull(attributes.getValue("showdelay"), true));
        object.setHide(NumberParser.parseIntOrNull(attributes.getValue("hide"), true));
        object.setHideDelay(NumberParser.parseIntOrNull(attributes.getValue("hidedelay"), true));
        object.setHideFxFromString(attributes.getValue("hidefx"));
        object.setHideFxTime(NumberParser.parseIntOrNull(attributes.getValue("hidefxtime"), true));

        try {
            object.setItemIds(parseArticleIds(attributes.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Embedded idart not valid: " + attributes.getValue("idart"),
                    nfe);
        }

        return object;
    }
}
