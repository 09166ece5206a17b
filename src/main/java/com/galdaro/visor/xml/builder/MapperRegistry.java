/*
 * Holds one shared ObjectMapper per model class and hands it out by class; the listeners call
 * getMapper(X.class).map(attributes) and cast the result to X. The table is built on the first
 * lookup and can be dropped with clear, after which the next lookup rebuilds it with new mapper
 * instances. All state lives in the one static map, so every caller shares the same mappers.
 */
package com.galdaro.visor.xml.builder;

import com.galdaro.visor.xml.attribute.AudioParser;
import com.galdaro.visor.xml.attribute.ButtonParser;
import com.galdaro.visor.xml.attribute.CheckParser;
import com.galdaro.visor.xml.attribute.DeactivatableParser;
import com.galdaro.visor.xml.attribute.DocumentParser;
import com.galdaro.visor.xml.attribute.EmbeddedParser;
import com.galdaro.visor.xml.attribute.FlagParser;
import com.galdaro.visor.xml.attribute.HotspotParser;
import com.galdaro.visor.xml.attribute.HtmWidgetParser;
import com.galdaro.visor.xml.attribute.ArtRefParser;
import com.galdaro.visor.xml.attribute.MovableParser;
import com.galdaro.visor.xml.attribute.NavModeParser;
import com.galdaro.visor.xml.attribute.OverlayParser;
import com.galdaro.visor.xml.attribute.PageLinkParser;
import com.galdaro.visor.xml.attribute.RegionParser;
import com.galdaro.visor.xml.attribute.SectionParser;
import com.galdaro.visor.xml.attribute.SlideParser;
import com.galdaro.visor.xml.attribute.SlideShowParser;
import com.galdaro.visor.xml.attribute.SourceParser;
import com.galdaro.visor.xml.attribute.StripParser;
import com.galdaro.visor.xml.attribute.VideoParser;
import com.galdaro.visor.xml.attribute.WebLinkParser;
import com.galdaro.visor.xml.objects.Attachment;
import com.galdaro.visor.xml.objects.Frame;
import com.galdaro.visor.xml.objects.HtmlWidget;
import com.galdaro.visor.xml.objects.Item;
import com.galdaro.visor.xml.objects.Item360;
import com.galdaro.visor.xml.objects.Layer;
import com.galdaro.visor.xml.objects.ObjectOverlay;
import com.galdaro.visor.xml.objects.Page2;
import com.galdaro.visor.xml.objects.PageArea;
import com.galdaro.visor.xml.objects.PageLink;
import com.galdaro.visor.xml.objects.Slide;
import com.galdaro.visor.xml.objects.Strip;
import com.galdaro.visor.xml.objects.Video;
import com.galdaro.visor.xml.objects.WebLink;

import java.util.HashMap;
import java.util.Map;

public class MapperRegistry
{

    public MapperRegistry()
    {
    }

    /**
     * Returns the mapper stored under the simple name of the given class. Only the simple name is
     * compared, so a class from any package with a matching simple name gets that mapper; for
     * example, a lookup with any class named Video resolves to the VideoParser entry.
     */
    public static ObjectMapper getMapper(Class class1)
    {
        // The first call, or the first call after clear, builds the table.
        if(mappers == null)
            registerMappers();
        ObjectMapper objectmapper = (ObjectMapper)mappers.get(class1.getSimpleName());
        // An unregistered class raises an exception instead of returning null, so callers can call
        // map directly on the result.
        if(objectmapper == null)
            throw new IllegalArgumentException("No existe un mapper para la clase " + class1.getSimpleName());
        else
            return objectmapper;
    }

    /**
     * Empties and discards the table; references that callers already hold still point to the old
     * mappers, while later lookups get freshly built ones.
     */
    public static void clear()
    {
        if(mappers != null)
        {
            mappers.clear();
            // Setting the field to null is what makes getMapper rebuild the table; an empty but
            // non-null map would make every lookup throw.
            mappers = null;
        }
    }

    // Mappers are keyed by the simple name of the class they build
    private static void registerMappers()
    {
        // Each put replaces any earlier entry with the same key, so a later line wins if two
        // classes share a simple name.
        mappers = new HashMap();
        mappers.put(com.galdaro.visor.xml.objects.ArtLink.class.getSimpleName(), new HotspotParser());
        mappers.put(com.galdaro.visor.xml.objects.Art.class.getSimpleName(), new ArtRefParser());
        mappers.put(com.galdaro.visor.xml.objects.AudioItem.class.getSimpleName(), new AudioParser());
        mappers.put(com.galdaro.visor.xml.objects.ButtonGroup.class.getSimpleName(), new DeactivatableParser());
        mappers.put(com.galdaro.visor.xml.objects.ButtonItem.class.getSimpleName(), new ButtonParser());
        mappers.put(com.galdaro.visor.xml.objects.EmbedItem.class.getSimpleName(), new EmbeddedParser());
        mappers.put(Frame.class.getSimpleName(), new SourceParser());
        mappers.put(HtmlWidget.class.getSimpleName(), new HtmWidgetParser());
        mappers.put(com.galdaro.visor.xml.objects.IssueItems.class.getSimpleName(), new NavModeParser());
        mappers.put(Item.class.getSimpleName(), new SectionParser());
        mappers.put(Layer.class.getSimpleName(), new FlagParser());
        mappers.put(ObjectOverlay.class.getSimpleName(), new MovableParser());
        mappers.put(PageLink.class.getSimpleName(), new PageLinkParser());
        mappers.put(Page2.class.getSimpleName(), new DocumentParser());
        mappers.put(Attachment.class.getSimpleName(), new CheckParser());
        mappers.put(PageArea.class.getSimpleName(), new RegionParser());
        mappers.put(com.galdaro.visor.xml.objects.SlideShow.class.getSimpleName(), new SlideShowParser());
        mappers.put(Slide.class.getSimpleName(), new SlideParser());
        mappers.put(Strip.class.getSimpleName(), new StripParser());
        mappers.put(Video.class.getSimpleName(), new VideoParser());
        mappers.put(Item360.class.getSimpleName(), new OverlayParser());
        mappers.put(WebLink.class.getSimpleName(), new WebLinkParser());
    }

    /**
     * Null until the first lookup and null again after clear; keys are simple class names and
     * values are ObjectMapper instances.
     */
    private static Map mappers;
}
