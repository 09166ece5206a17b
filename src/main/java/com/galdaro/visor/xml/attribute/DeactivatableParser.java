/*
 * Builds a ButtonGroup from a SAX element: "default" becomes the selected id,
 * "allowselfdeactivate" is passed through as a string, and "id" becomes the priority.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.ButtonGroup;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class DeactivatableParser implements ObjectMapper {
    @Override public Object map(Object t) {
        return parse((Attributes) t);
    }

    public ButtonGroup parse(Attributes attributes) {
        ButtonGroup buttonGroup = new ButtonGroup();

        buttonGroup.setSelectedId(attributes.getValue("default"));
        buttonGroup.setAllowSelfDeactivate(attributes.getValue("allowselfdeactivate"));
        // The priority is read from "id", not from a priority attribute, and 0 is given as its
        // fallback.
        buttonGroup.setPriority(NumberParser.parseIntOrDefault(attributes.getValue("id"), 0));

        return buttonGroup;
    }
}
