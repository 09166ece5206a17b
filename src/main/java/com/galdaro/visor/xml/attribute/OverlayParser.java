/*
 * Turns an overlay element's SAX attributes into a new Item360 on each call. map, the ObjectMapper
 * entry point, only casts its argument to Attributes and delegates to parseOverlay. parseOverlay
 * reads x, y, w and h as the region, maps delayms to speed and maps angle to the frame count.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.builder.ObjectMapper;
import com.galdaro.visor.xml.objects.Item360;

import org.xml.sax.Attributes;

public class OverlayParser implements ObjectMapper {

    @Override
    public Object map(Object embeddedAttr) {
        // An argument that is not an Attributes fails here with a ClassCastException.
        return parseOverlay((Attributes) embeddedAttr);
    }

    public Item360 parseOverlay(Attributes atts) {
        Item360 item = new Item360();
        item.setRegion(NumberParser.parseInt(atts.getValue("x")),
                NumberParser.parseInt(atts.getValue("y")),
                NumberParser.parseInt(atts.getValue("w")),
                NumberParser.parseInt(atts.getValue("h")));
        item.setAutoplay(NumberParser.parseInt(atts.getValue("autoplay")));
        item.setStartAfter(NumberParser.parseInt(atts.getValue("startafter")));
        item.setSpeed(NumberParser.parseInt(atts.getValue("delayms")));
        item.setLoop(BooleanParser.parseBoolean(atts.getValue("loop")));
        item.setFrameCount(NumberParser.parseInt(atts.getValue("angle")));
        return item;
    }
}
