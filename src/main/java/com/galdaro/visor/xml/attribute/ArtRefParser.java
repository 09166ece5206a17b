/*
 * Builds an Art object from the attributes of one SAX element: an integer id, a show-icon flag and
 * a rectangle given by its four edges. If either numeric step fails, the result is null, so
 * callers must handle a null return.
 */
package com.galdaro.visor.xml.attribute;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.Art;
import com.galdaro.visor.xml.builder.ObjectMapper;

import org.xml.sax.Attributes;

public class ArtRefParser implements ObjectMapper {

    private static final String tag = ArtRefParser.class.getSimpleName();

    @Override public Object map(Object attr) {
        return parse((Attributes) attr);
    }

    public Art parse(Attributes attributes) {
        Art art = new Art();

        try {
            int id = Integer.valueOf(attributes.getValue("id"));
            art.setId(id);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Art id not valid.", nfe);
            // Returns before the region is read, so a bad id skips the rest. A missing "id" also
            // lands here, because Integer.valueOf(null) throws NumberFormatException.
            return null;
        }

        // Only the exact string "1" counts as true; "true", "yes" or a missing attribute all give
        // false.
        boolean showIcon = "1".equals(attributes.getValue("showicon"));
        art.setShowIcon(showIcon);

        try {
            int x1 = Integer.valueOf(attributes.getValue("l"));
            int y1 = Integer.valueOf(attributes.getValue("t"));
            int x2 = Integer.valueOf(attributes.getValue("r"));
            int y2 = Integer.valueOf(attributes.getValue("b"));
            // The arguments are the left, top, right and bottom edges, not x, y, width and height
            // as in the sibling parsers. For l=10 t=20 r=110 b=70 the call gets (10, 20, 110, 70).
            art.setRegion(x1, y1, x2, y2);
        } catch (NumberFormatException nfe) {
            Logger.reportWtfWithThrowable(tag, "Art region not valid.", nfe);
            art = null;
        }

        return art;
    }
}
