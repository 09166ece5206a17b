/*
 * Builds an Item for a section entry from a SAX element: check string, horizontal and vertical
 * page numbers, id, name, section and size.
 */
package com.galdaro.visor.xml.attribute;

import android.text.TextUtils;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.Item;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class SectionParser implements ObjectMapper {

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public Item parse(Attributes attributes) {
        Item item = new Item();

        item.setCheck(attributes.getValue("check"));
        item.setHorizontalPageNum(NumberParser.parseInt(attributes.getValue("horzPagNum")));
        item.setVerticalPageNum(NumberParser.parseInt(attributes.getValue("vertPagNum")));
        item.setId(NumberParser.parseInt(attributes.getValue("id")));
        item.setName(attributes.getValue("name"));
        item.setSection(attributes.getValue("sect"));
        String valSize = attributes.getValue("size");
        // TextUtils.isEmpty covers both a missing attribute (null) and "", so either gives -1.
        // size="2048" is passed to NumberParser.parseInt instead.
        item.setSize(TextUtils.isEmpty(valSize) ? -1 : NumberParser.parseInt(valSize));

        return item;
    }
}
