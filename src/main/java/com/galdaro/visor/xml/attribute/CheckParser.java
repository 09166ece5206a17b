/*
 * Builds an Attachment from a SAX element, taking its name from "check", its path from "id" and
 * its size from "size".
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.Attachment;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class CheckParser implements ObjectMapper {
    @Override public Object map(Object t) {
        return parse((Attributes) t);
    }

    public Attachment parse(Attributes attributes) {
        Attachment attachment = new Attachment();

        attachment.setName(attributes.getValue("check"));
        // The path comes from the id attribute, not from any src-style attribute.
        attachment.setPath(attributes.getValue("id"));
        attachment.setSize(NumberParser.parseInt(attributes.getValue("size")));

        return attachment;
    }
}
