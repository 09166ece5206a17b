/*
 * Builds a PageArea from the x, y, w and h attributes, and returns null instead when any of the
 * four cannot be parsed as an int.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.PageArea;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class RegionParser implements ObjectMapper {

    private static final String tag = RegionParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public PageArea parse(Attributes attributes) {
        PageArea region = new PageArea();

        try {
            int x = Integer.valueOf(attributes.getValue("x"));
            int y = Integer.valueOf(attributes.getValue("y"));
            int w = Integer.valueOf(attributes.getValue("w"));
            int h = Integer.valueOf(attributes.getValue("h"));
            region.setBounds(x, y, w, h);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Region not valid.", nfe);
            // The item parsers fall back to a zero region, but this one discards the area. With h
            // absent, Integer.valueOf(null) throws and the caller receives null.
            region = null;
        }

        return region;
    }
}
