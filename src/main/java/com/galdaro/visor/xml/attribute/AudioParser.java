/*
 * Turns one SAX element's attributes into an AudioItem holding a region, article ids and playback
 * settings. Both guarded steps absorb their failures: bad region numbers give a zero region, and a
 * bad idart is logged and skipped. The item is then filled from the remaining attributes.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.AudioItem;
import com.galdaro.visor.xml.builder.AttributeParser;

import org.xml.sax.Attributes;

public class AudioParser extends AttributeParser {

    private static final String tag = AudioParser.class.getSimpleName();

    /**
     * Casts the generic argument to SAX Attributes; any other type throws ClassCastException.
     */
    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public AudioItem parse(Attributes attributes) {
        AudioItem audio = new AudioItem();

        try {
            int x = Integer.valueOf(attributes.getValue("x"));
            int y = Integer.valueOf(attributes.getValue("y"));
            int w = Integer.valueOf(attributes.getValue("w"));
            int h = Integer.valueOf(attributes.getValue("h"));
            // All four values must parse before setRegion runs. With x="10" y="abc" the exception
            // is thrown at y, and the catch below stores (0, 0, 0, 0), discarding the valid x.
            audio.setRegion(x, y, w, h);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Audio region not valid.", nfe);
            audio.setRegion(0, 0, 0, 0);
        }

        try {
            // If the article id fails, setItemIds is never called and the item keeps its default
            // article id.
            audio.setItemIds(parseArticleIds(attributes.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Audio idart not valid: " + attributes.getValue("idart"),
                    nfe);
        }

        // 0 is passed as the fallback for id. The other numeric and boolean fields go through the
        // shared parsers with no fallback argument, and src is stored as the raw string, which is
        // null when the attribute is absent.
        audio.setId(NumberParser.parseIntOrDefault(attributes.getValue("id"), 0));
        audio.setAutoplay(NumberParser.parseInt(attributes.getValue("autoplay")));
        audio.setLocal(BooleanParser.parseBoolean(attributes.getValue("local")));
        audio.setLoop(BooleanParser.parseBoolean(attributes.getValue("loop")));
        audio.setShowControls(BooleanParser.parseBoolean(attributes.getValue("showcontrols")));
        audio.setSrc(attributes.getValue("src"));
        audio.setShowIcon(BooleanParser.parseBoolean(attributes.getValue("showicon")));
        audio.setStartAfter(NumberParser.parseInt(attributes.getValue("startafter")));
        audio.setIconPos(NumberParser.parseInt(attributes.getValue("iconpos")));

        return audio;
    }
}
