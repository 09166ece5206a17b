/*
 * Builds a Video from an element's SAX attributes. parse casts its argument to Attributes and
 * delegates to parseVideo. parseVideo reads the region and idart in guarded blocks, so a bad value
 * there is reported without aborting. It then fills the id, flags, start delay, URL, poster and
 * icon position.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.builder.AttributeParser;
import com.galdaro.visor.xml.objects.Video;

import org.xml.sax.Attributes;

public class VideoParser extends AttributeParser {

    private static final String TAG = VideoParser.class.getSimpleName();

    @Override
    public Object parse(Object embeddedAttr) {
        return parseVideo((Attributes) embeddedAttr);
    }

    public Video parseVideo(Attributes atts) {
        Video video = new Video();

        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric value, so a
            // missing coordinate also lands in the catch.
            int x = Integer.valueOf(atts.getValue("x"));
            int y = Integer.valueOf(atts.getValue("y"));
            int width = Integer.valueOf(atts.getValue("w"));
            int height = Integer.valueOf(atts.getValue("h"));
            video.setRegion(x, y, width, height);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(TAG, "Video region not valid.", nfe);
            // All four values are reset together: x="5" with y="abc" still yields region 0,0,0,0,
            // because the setRegion call above is never reached.
            video.setRegion(0, 0, 0, 0);
        }

        try {
            video.setItemIds(parseArticleIds(atts.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(TAG, "Video idart not valid: " + atts.getValue("idart"), nfe);
        }

        // id is the only number read with parseIntOrDefault, with 0 as its default.
        video.setId(NumberParser.parseIntOrDefault(atts.getValue("id"), 0));
        video.setAutoplay(NumberParser.parseInt(atts.getValue("autoplay")));
        video.setUrl(atts.getValue("url"));
        video.setLocal(BooleanParser.parseBoolean(atts.getValue("local")));
        video.setLoop(BooleanParser.parseBoolean(atts.getValue("loop")));
        video.setPoster(atts.getValue("poster"));
        video.setShowControls(BooleanParser.parseBoolean(atts.getValue("showcontrols")));
        video.setShowIcon(BooleanParser.parseBoolean(atts.getValue("showicon")));
        video.setStartFullScreen(BooleanParser.parseBoolean(atts.getValue("startfullscreen")));
        video.setStartAfter(NumberParser.parseInt(atts.getValue("startafter")));
        video.setIconPos(NumberParser.parseInt(atts.getValue("iconpos")));
        // Runs after setIconPos, so the parsed iconpos is already stored when it is called.
        video.setSmallIconPos();
        return video;
    }
}
