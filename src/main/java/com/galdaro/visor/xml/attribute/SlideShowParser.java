/*
 * Builds a SlideShow from a SAX element's attributes with no try blocks. The region and most
 * numbers go through NumberParser, the swipe direction through CharParser and the flags through
 * BooleanParser. The transition and fullscreen effect are kept as raw strings, and only the
 * fullscreen type and icon position use parseIntOrNull.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.CharParser;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.SlideShow;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class SlideShowParser implements ObjectMapper {
    @Override public Object map(Object t) {
        return parse((Attributes) t);
    }

    public SlideShow parse(Attributes attributes) {
        SlideShow slideShow = new SlideShow();

        // Each coordinate is converted separately, with no catch here and no zero-region fallback
        // as in the Integer.valueOf parsers.
        slideShow.setRegion(
                NumberParser.parseInt(attributes.getValue("x")),
                NumberParser.parseInt(attributes.getValue("y")),
                NumberParser.parseInt(attributes.getValue("w")),
                NumberParser.parseInt(attributes.getValue("h")));

        slideShow.setId(NumberParser.parseInt(attributes.getValue("id")));
        slideShow.setAutoplay(NumberParser.parseInt(attributes.getValue("autoplay")));
        slideShow.setSwipeDirection(CharParser.parseChar(attributes.getValue("swipe")));
        slideShow.setStartAfter(NumberParser.parseInt(attributes.getValue("startafter")));
        // Both "delayms" and "delay" are read and stored in separate fields.
        slideShow.setDelayMs(NumberParser.parseInt(attributes.getValue("delayms")));
        slideShow.setDelay(NumberParser.parseInt(attributes.getValue("delay")));
        // The transition comes from the "autoplayfx" attribute.
        slideShow.setTransition(attributes.getValue("autoplayfx"));
        slideShow.setLoop(BooleanParser.parseBoolean(attributes.getValue("loop")));
        slideShow.setFullscreenType(NumberParser.parseIntOrNull(attributes.getValue("fullscreen"), true));
        slideShow.setFullscreenFx(attributes.getValue("fullscreenfx"));
        slideShow.setShowIcon(BooleanParser.parseBoolean(attributes.getValue("showicon")));
        slideShow.setIconPos(NumberParser.parseIntOrNull(attributes.getValue("iconpos"), true));

        return slideShow;
    }
}
