/*
 * Builds a Frame from a SAX element, setting its duration from the "id" attribute and its path
 * from "src".
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.Frame;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class SourceParser implements ObjectMapper {

    @Override public Object map(Object t) {
        return parse((Attributes) t);
    }

    public Frame parse(Attributes attributes) {
        Frame source = new Frame();

        // The duration is read from "id", not from any duration attribute.
        source.setDuration(NumberParser.parseInt(attributes.getValue("id")));
        source.setPath(attributes.getValue("src"));

        return source;
    }
}
