/*
 * Builds a Layer whose only parsed value is its order, taken from the element's "id" attribute
 * through NumberParser.parseIntOrNull.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.Layer;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class FlagParser implements ObjectMapper {

    @Override public Object map(Object attributes) {
        return parse((Attributes) attributes);
    }

    public Layer parse(Attributes attributes) {
        Layer layer = new Layer();
        layer.setOrder(NumberParser.parseIntOrNull(attributes.getValue("id"), true));
        return layer;
    }
}
