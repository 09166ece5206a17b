/*
 * Maps one SAX element's attributes onto a ButtonItem. Only the region and article ids are parsed
 * here, with the same zero-region and log-and-continue fallbacks as the other item parsers. Every
 * other attribute goes to the button's setters as a raw string, so any conversion happens inside
 * ButtonItem.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.ButtonItem;
import com.galdaro.visor.xml.builder.AttributeParser;

import org.xml.sax.Attributes;

public class ButtonParser extends AttributeParser {

    private static final String tag = ButtonParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public ButtonItem parse(Attributes attributes) {
        ButtonItem button = new ButtonItem();

        try {
            int x = Integer.valueOf(attributes.getValue("x"));
            int y = Integer.valueOf(attributes.getValue("y"));
            int w = Integer.valueOf(attributes.getValue("w"));
            int h = Integer.valueOf(attributes.getValue("h"));
            button.setRegion(x, y, w, h);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Button region not valid.", nfe);
            // If any of x, y, w or h is missing or not numeric, the whole region becomes (0, 0, 0,
            // 0) and the button is still built.
            button.setRegion(0, 0, 0, 0);
        }

        try {
            button.setItemIds(parseArticleIds(attributes.getValue("idart")));
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Button idart not valid: " + attributes.getValue("idart"),
                    nfe);
        }

        // From here each attribute is passed as read, and is null when absent from the element.
        // The target* attributes fill left, top, width and height setters that are separate from
        // the region above.
        button.setImageSrc(attributes.getValue("buttonsrc"));
        button.setHighlightedSrc(attributes.getValue("highlightedsrc"));
        button.setId(attributes.getValue("id"));
        button.setSrc(attributes.getValue("targetsrc"));
        button.setLeft(attributes.getValue("targetx"));
        button.setTop(attributes.getValue("targety"));
        button.setWidth(attributes.getValue("targetw"));
        button.setHeight(attributes.getValue("targeth"));
        // setToggle receives the "alwaysontop" value. The attribute and setter names differ, so
        // search for both when changing either.
        button.setToggle(attributes.getValue("alwaysontop"));
        button.setTransitionOut(attributes.getValue("hidefx"));
        button.setOutDuration(attributes.getValue("hidefxtime"));
        button.setTransitionIn(attributes.getValue("showfx"));
        button.setInDuration(attributes.getValue("showfxtime"));

        return button;
    }
}
