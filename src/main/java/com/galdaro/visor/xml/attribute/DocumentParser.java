/*
 * Builds a Page2 page description from one SAX element's attributes. Background colour, fit, font
 * size, name, pdf and thumbnail are stored as raw strings. Height, width and id go through
 * NumberParser and zoomable through BooleanParser, with no error handling here.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.Page2;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class DocumentParser implements ObjectMapper {

    @Override public Object map(Object t) {
        return parse((Attributes) t);
    }

    public Page2 parse(Attributes attributes) {
        Page2 page = new Page2();
        page.setBackgroundColor(attributes.getValue("bckcolor"));
        page.setFit(attributes.getValue("fit"));
        // The font size is stored as the raw "fsze" string, not parsed to a number.
        page.setFontSize(attributes.getValue("fsze"));
        page.setHeight(NumberParser.parseInt(attributes.getValue("height")));
        page.setId(NumberParser.parseInt(attributes.getValue("id")));
        page.setName(attributes.getValue("name"));
        page.setPdf(attributes.getValue("pdf"));
        page.setThumb(attributes.getValue("thmb"));
        page.setWidth(NumberParser.parseInt(attributes.getValue("width")));
        page.setZoomable(BooleanParser.parseBoolean(attributes.getValue("zoomable")));

        return page;
    }
}
