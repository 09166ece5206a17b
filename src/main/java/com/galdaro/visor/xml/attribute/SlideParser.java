/*
 * Builds a Slide from an element's SAX attributes: parse casts its argument and delegates to
 * parseSlide, which copies fsze and src and reads idart through the inherited parseArticleIds.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.builder.AttributeParser;
import com.galdaro.visor.xml.objects.Slide;

import org.xml.sax.Attributes;

public class SlideParser extends AttributeParser {

    private static final String TAG = SlideParser.class.getSimpleName();

    @Override
    public Object parse(Object embeddedAttr) {
        return parseSlide((Attributes) embeddedAttr);
    }

    public Slide parseSlide(Attributes atts) {
        Slide slide = new Slide();
        slide.setFullSize(atts.getValue("fsze"));
        slide.setSrc(atts.getValue("src"));
        try {
            // A malformed idart is logged and setArtIds is skipped, so the slide is still returned
            // with its other fields set.
            slide.setArtIds(parseArticleIds(atts.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(TAG, "Embedded idart not valid: " + atts.getValue("idart"), nfe);
        }
        return slide;
    }
}
