/*
 * Builds an IssueItems holder from a SAX element with four integers: horizontal and vertical
 * navigation modes, and horizontal and vertical next-page values.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class NavModeParser implements ObjectMapper {
    @Override public Object map(Object t) {
        return parse((Attributes) t);
    }

    public IssueItems parse(Attributes attributes) {
        IssueItems issueItems = new IssueItems();

        issueItems.setNavModeH(NumberParser.parseInt(attributes.getValue("navmodeh")));
        issueItems.setNavModeV(NumberParser.parseInt(attributes.getValue("navmodev")));
        // The attribute names are "nextpagh" and "nextpagv", spelled without the final e of
        // "page", and must match the XML exactly.
        issueItems.setNextPageH(NumberParser.parseInt(attributes.getValue("nextpagh")));
        issueItems.setNextPageV(NumberParser.parseInt(attributes.getValue("nextpagv")));

        return issueItems;
    }
}
