/*
 * Parses an issueItems XML document into a list: it wires an android.sax element tree, gives each
 * element a listener that uses this parser's fields as shared working state, and then runs the
 * base reader over that tree. Callbacks fire in document order. An element's start creates its
 * object and stores it in a field, nested elements read that object or add to it, and its end adds
 * the object to its container, such as the current page, embed or layer. Listeners call
 * createItem, createPage and resolveArticles, and resolveArticles keeps one Article per id in
 * articleCache so that MetadataListener can name articles already cached. The cache is cleared
 * when parse returns or throws.
 */
package com.galdaro.visor.xml.base.content;

import android.graphics.Rect;
import android.sax.Element;
import android.sax.RootElement;
import android.util.SparseArray;

import com.galdaro.visor.xml.base.XmlListReader;
import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Art;
import com.galdaro.visor.xml.objects.ArtLink;
import com.galdaro.visor.xml.objects.Article;
import com.galdaro.visor.xml.objects.Attachment;
import com.galdaro.visor.xml.objects.AudioItem;
import com.galdaro.visor.xml.objects.ButtonGroup;
import com.galdaro.visor.xml.objects.ButtonItem;
import com.galdaro.visor.xml.objects.EmbedItem;
import com.galdaro.visor.xml.objects.Frame;
import com.galdaro.visor.xml.objects.HtmlWidget;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Item;
import com.galdaro.visor.xml.objects.Item360;
import com.galdaro.visor.xml.objects.LandscapePage;
import com.galdaro.visor.xml.objects.Layer;
import com.galdaro.visor.xml.objects.ObjectOverlay;
import com.galdaro.visor.xml.objects.Page2;
import com.galdaro.visor.xml.objects.PageArea;
import com.galdaro.visor.xml.objects.PageItem;
import com.galdaro.visor.xml.objects.PageLink;
import com.galdaro.visor.xml.objects.PortraitPage;
import com.galdaro.visor.xml.objects.Slide;
import com.galdaro.visor.xml.objects.SlideShow;
import com.galdaro.visor.xml.objects.Strip;
import com.galdaro.visor.xml.objects.Video;
import com.galdaro.visor.xml.objects.WebLink;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * Parser for this project, extends the super class with specific data model
 * components.
 * 
 * 
 */
public class IssueParser extends XmlListReader {

	/**
	 * Running page offsets for landscape and portrait. createItem stamps each item with the values
	 * reached so far and then advances them by that item's page count.
	 */
	private int portraitOffset;
	private int landscapeOffset;

	/**
	 * Working state shared with the listeners in this package. A listener sets a field when its
	 * element starts, and nested and closing callbacks read it, so each field holds the latest
	 * element of its kind rather than a stack.
	 */
	PageArea pageArea;
	Layer layer;
	Page2  page;

	Item item;
	EmbedItem embed;

	Art art;
	LandscapePage landscape;
	PortraitPage portrait;

	WebLink webLink;
	Video video;
	PageLink pageLink;
	Attachment attachment;
	AudioItem audio;
	HtmlWidget htmlWidget;
	SlideShow slideShow;
	Slide slide;

	Strip strip;
	ObjectOverlay objectOverlay;

	ButtonItem button;
	ButtonGroup buttonGroup;
	ArtLink artLink;
	Frame frame;
	Item360 view360;

	// objects not directly mapped
	IssueItems metadata = new IssueItems();
	/**
	 * Maps each article id to the single Article instance created for it. resolveArticles fills
	 * it, MetadataListener reads it, and parse empties it when it finishes.
	 */
	SparseArray articleCache = new SparseArray();

	public IssueParser(InputStream istr) {
		super(istr);
	}

	public IssueParser(String stringPath) {
		super(stringPath);
	}

	/**
	 * Builds a fresh element tree on each call and hands it to the base reader. The same
	 * bindPageItems wiring goes under both landscape/page and portrait/page, but the two page
	 * elements get different listeners, PageListener and ArticleElementListener.
	 */
	public List parse() throws IOException, SAXException {
		RootElement root = new RootElement(
				"issueItems");

		// attach specific items
		bindIssue(root);

		// Only these exact paths are wired, for example issueItems/item/landscape/page/pageItems,
		// so elements with these names at other paths get no callbacks.
		Element item = root.getChild("item");
		bindItem(item);

		Element rsrc = root.getChild("rsrc");
		bindRsrc(rsrc);

		Element projects = root.getChild("metadatavalues");
		bindMetadata(projects);

		// landscape
		Element landscape = item.getChild("landscape");
		bindLandscape(landscape);

		Element lpage = landscape.getChild("page");
		bindLandscapePage(lpage);

		Element lpageItems = lpage.getChild("pageItems");
		
		bindPageItems(lpageItems);

		Element portrait = item.getChild("portrait");
		bindPortrait(portrait);

		// portrait
		Element ppage = portrait.getChild("page");
		bindPortraitPage(ppage);

		Element ppageItems = ppage.getChild("pageItems");
		
		bindPageItems(ppageItems);
		try {
			return super.parse(root);
		} finally {
			// Runs whether parsing succeeds or throws, so articles cached during this run do not
			// carry into the next call.
			MapperRegistry.clear();
			articleCache.clear();

		}
	}

	/**
	 * Embedded items, html, video, slide show, weblinks, audio
	 * 
	 * @param parent
	 */
	private void bindMediaItems(Element parent) {
		// Every listener bound here adds its object to parser.embed at its end, so parent must be
		// an element whose listener sets embed; the only caller passes the embeded element.
		Element pagelink = parent.getChild("pagelink");
		pagelink.setElementListener(new PageLinkListener(this));

		// Tag names are matched exactly as written, so the XML must use htmwidget for this
		// element.
		Element html = parent.getChild("htmwidget");
		html.setElementListener(new HtmlWidgetListener(this));

		Element ssList= parent.getChild("slideshow");
		ssList.setElementListener(new SlideShowListener2(this));
		
		// slide is bound only as a child of slideshow, so SlideListener can add each slide to the
		// slide show that SlideShowListener2 opened.
		Element slide = ssList.getChild("slide");
		slide.setElementListener(new SlideListener(this));

		Element weblink = parent.getChild("weblink");
		weblink.setElementListener(new WebLinkListener(this));

		Element video = parent.getChild("video");
		video.setElementListener(new VideoListener(this));

		Element audio = parent.getChild("audio");
		audio.setElementListener(new AudioListener(this));
	}

	/**
	 * Object and contained items
	 * 
	 * @param parent
	 */
	private void bindObjectItems(Element parent) {
		// ObjectListener adds each overlay to parser.layer at its start. That works because object
		// is bound only under layer, and LayerListener sets layer before any of its children
		// start.
		Element object = parent.getChild("object");
		object.setElementListener(new ObjectListener(this));

		Element pagelink = object.getChild("pagelink");
		// These child listeners add to parser.objectOverlay at their end, so the object opened
		// above owns them.
		pagelink.setElementListener(new ObjectPageLinkListener(this));

		Element weblink = object.getChild("weblink");
		weblink.setElementListener(new ObjectWebLinkListener(this));

		Element video = object.getChild("video");
		video.setElementListener(new ObjectVideoListener(this));

		Element audio = object.getChild("audio");
		audio.setElementListener(new ObjectAudioListener(this));
	}

	/**
	 * Items contained by a strip
	 * 
	 * @param parent
	 */
	private void bindStripItems(Element parent) {
		// Uses the same tag names as bindMediaItems but separate listener classes, so media inside
		// a strip is handled apart from media inside an embedded item.
		Element pagelink = parent.getChild("pagelink");
		pagelink.setElementListener(new PageLinkElementListener(this));

		Element html = parent.getChild("htmwidget");
		html.setElementListener(new HtmlWidgetElementListener(this));

		Element ssList= parent.getChild("slideshow");
		ssList.setElementListener(new SlideShowElementListener(this));
		
		Element slide = ssList.getChild("slide");
		slide.setElementListener(new SlideElementListener(this));

		Element weblink = parent.getChild("weblink");
		weblink.setElementListener(new WebLinkElementListener(this));

		Element video = parent.getChild("video");
		video.setElementListener(new VideoElementListener2(this));

		Element audio = parent.getChild("audio");
		audio.setElementListener(new AudioElementListener(this));
	}

	/**
	 * Items contained by a button
	 * 
	 * @param parent
	 */
	private void bindButtonItems(Element parent) {
		// Wires the children of a button; unlike the strip and embedded sets, this set also binds
		// a nested embeded element.
		Element pagelink = parent.getChild("pagelink");
		pagelink.setElementListener(new PageLinkListElementListener(this));

		Element embedded = parent.getChild("embeded");
		embedded.setElementListener(new EmbedListElementListener(this));

		Element html = parent.getChild("htmwidget");
		html.setElementListener(new HtmlWidgetListElementListener(this));

		Element ssList= parent.getChild("slideshow");
		ssList.setElementListener(new SlideShowListElementListener(this));
		
		Element slide = ssList.getChild("slide");
		slide.setElementListener(new SlideListElementListener(this));

		Element weblink = parent.getChild("weblink");
		weblink.setElementListener(new ImageElementListener(this));

		Element video = parent.getChild("video");
		video.setElementListener(new VideoElementListener(this));

		Element audio = parent.getChild("audio");
		audio.setElementListener(new MediaElementListener(this));
	}

	private void bindButton(Element button) {
		// Buttons inside a buttongrp get a different listener from top-level buttons, which use
		// ButtonListener, but both share the same child wiring.
		Element parent = button.getChild("button");
		parent.setElementListener(new SectionElementListener(this));

		bindButtonItems(parent);
	}

	private void bindArtLink(Element artlink) {
		// The artlink element gets both start and end callbacks, while its region children get
		// only a start callback.
		artlink.setElementListener(new RegionElementListener(this));
		Element region = artlink.getChild("region");
		region.setStartElementListener(new RegionAttributeListener(this));
	}

	/**
	 * View 360 item and its frames
	 * 
	 * @param parent
	 */
	private void bindView360(Element parent) {
		// Frames are added to the view that View360Listener sets here, so the frame listeners
		// depend on this element's start having run.
		parent.setElementListener(new View360Listener(this));

		Element frame = parent.getChild("frame");
		frame.setElementListener(new FrameListener(this));
	}

	/**
	 * Items that can be contained by a page
	 * 
	 * @param parent
	 */
	private void bindPageItems(Element parent) {
		// Binding order does not decide callback order. Callbacks follow the order in which
		// elements appear in the document, so art comes first only in the code.
		bindArt(parent);

		Element embedded = parent.getChild("embeded");
		// Child media in this element are added to the embed field, so it must be set at its
		// start.
		embedded.setElementListener(new LinkElementListener(this));
		bindMediaItems(embedded);

		Element video = parent.getChild("video");
		video.setElementListener(new VideoItemListener(this));

		Element slideshow = parent.getChild("slideshow");
		slideshow.setElementListener(new SlideShowListener(this));

		Element slide = slideshow.getChild("slide");
		slide.setStartElementListener(new SlideStartListener(this));

		Element pagelink = parent.getChild("pagelink");
		pagelink.setStartElementListener(new FrameStartListener(this));

		Element weblink = parent.getChild("weblink");
		weblink.setStartElementListener(new ImageStartListener(this));

		// caption is read under the slide element of a page-level slideshow, and its text arrives
		// in a single end callback.
		Element caption = slide.getChild("caption");
		caption.setEndTextElementListener(new SlideCaptionListener(this));

		Element audio = parent.getChild("audio");
		audio.setStartElementListener(new MediaStartListener(this));

		Element htmwidget = parent.getChild("htmwidget");
		htmwidget.setStartElementListener(new NoteStartListener(this));

		Element strip = parent.getChild("strip");
		strip.setElementListener(new StripListener(this));
		bindStripItems(strip);

		Element layer = parent.getChild("layer");
		layer.setElementListener(new LayerListener(this));
		bindObjectItems(layer);

		Element button = parent.getChild("button");
		// A top-level button is added to parser.page at its end, so it only works inside a page
		// element whose listener has set page.
		button.setElementListener(new ButtonListener(this));
		bindButtonItems(button);

		Element buttongrp = parent.getChild("buttongrp");
		buttongrp.setStartElementListener(new ButtonGroupListener(this));
		bindButton(buttongrp);

		Element artlink = parent.getChild("artlink");
		bindArtLink(artlink);

		// valid for portrait and landscape
		Element view360 = parent.getChild("view360");
		bindView360(view360);
	}

	private void bindArt(Element parent) {
		Element art = parent.getChild("art");
		// Art gets only start callbacks for itself and its region, while the addata text under a
		// region arrives through an end-text callback.
		art.setStartElementListener(new StoryStartListener(this));

		Element area = art.getChild("region");
		area.setStartElementListener(new CaptionStartListener(this));

		Element caption = area.getChild("addata");
		caption.setEndTextElementListener(new CaptionTextListener(this));
	}

	private void bindPortraitPage(Element parent) {
		parent.setElementListener(new ArticleElementListener(this));
	}

	private void bindMetadata(Element parent) {
		Element metadata = parent.getChild("metadata");
		metadata.setTextElementListener(new MetadataListener(this));
	}

	private void bindLandscapePage(Element parent) {
		parent.setElementListener(new PageListener(this));
	}

	private void bindIssue(Element parent) {
		parent.setElementListener(new IssueItemsElementListener(this));
	}

	private void bindItem(Element parent) {
		parent.setElementListener(new CategoryElementListener(this));
	}

	private void bindLandscape(Element parent) {
		parent.setElementListener(new ThumbnailListener(this));
	}

	private void bindPortrait(Element parent) {
		parent.setElementListener(new ThumbListener(this));
	}

	private void bindRsrc(Element parent) {
		parent.setStartElementListener(new ItemListener(this));
	}

	/**
	 * Maps an item and stamps it with the page offsets reached so far. Example: if getNextPageH()
	 * is nonzero and two items have 3 and 2 horizontal pages, the first gets landscape count 0 and
	 * the offset moves to 3, then the second gets 3 and the offset moves to 5. If getNextPageH()
	 * is zero, each item advances the offset by 1 instead.
	 */
	Item createItem(Attributes attributes) {
		Item issue = (Item) MapperRegistry
				.getMapper(Item.class).map(
						attributes);
		issue.setLandscapeCount(landscapeOffset);
		issue.setPortraitCount(portraitOffset);
		// Both lines use the item's page count when the matching next-page value in metadata is
		// nonzero, and 1 when it is zero; these values are read on every call, so they must be set
		// before the first item is mapped.
		landscapeOffset += metadata.getNextPageH() == 0 ? 1 : issue
				.getHorizontalPageNum();
		portraitOffset += metadata.getNextPageV() != 0 ? issue.getVerticalPageNum()
				: 1;
		return issue;
	}

	/**
	 * Maps a page and fills a blank name or thumb from the enclosing element. Blank means null or
	 * whitespace only, so a name of "  " is replaced as well.
	 */
	Page2 createPage(Attributes attributes) {
		Page2 page2 = (Page2) MapperRegistry.getMapper(Page2.class).map(
				attributes);

		String name = page2.getName();
		if (name == null || name.trim().length() == 0) {
			// The item field must already be set by the enclosing item element for this fallback.
			page2.setName(item.getName());
		}

		String thmb = page2.getThumb();
		if (thmb == null || thmb.trim().length() == 0) {
			// Uses the landscape thumb when a landscape page is open, else the portrait one, which
			// then must be non-null.
			page2.setThumb(landscape != null ? landscape.getThumb() : portrait
					.getThumb());
		}

		return page2;
	}

	/**
	 * Returns null for null ids; otherwise it returns an array of the same length in which each id
	 * maps to one shared Article. Example: ids {4, 7, 4} with an empty cache create Article(4) and
	 * Article(7), and the third slot reuses the first Article(4), leaving two cache entries.
	 */
	Article[] resolveArticles(int[] itemIds) {
		Article[] result = null;
		// resolve articles
		if (itemIds != null) {
			result = new Article[itemIds.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = (Article) articleCache.get(itemIds[i]);
				// A missing id is created and cached, so later callers and MetadataListener see
				// the same instance.
				if (result[i] == null) {
					result[i] = new Article(itemIds[i]);
					articleCache.put(itemIds[i], result[i]);
				}
			}
		}
		return result;
	}

	/**
	 * Hides the icon of any slide show whose first bound intersects a fixed overlay listed after
	 * it in the page's items. Walking from the end collects fixed overlay bounds before earlier
	 * slide shows are checked. With items [show, fixedOverlay], the overlay is visited first and
	 * can hide the show, while [fixedOverlay, show] leaves the show's icon as it was.
	 */
	public void hideOverlappingSlides(Page2 page2) {
		List items = page2.getItems();
		List fixedObjects = new ArrayList();
		for (int i = items.size() - 1; i >= 0; i--) {
			PageItem pageItem = (PageItem) items.get(i);
			if (pageItem instanceof SlideShow) {
				SlideShow slideShow = (SlideShow) pageItem;
				List areas = slideShow.getBounds();
				// Only the first rectangle of a slide show is tested. Android's Rect.intersects
				// needs a real overlap, so bounds that merely share an edge do not count.
				Rect bounds = (Rect) areas.get(0);
				for (Iterator j = fixedObjects.iterator(); j.hasNext();) {
					Rect fixed = (Rect) j.next();
					if (Rect.intersects(fixed, bounds)) {
						slideShow.setShowIcon(false);
						// One overlap is enough, so the remaining fixed bounds are skipped.
						break;
					}
				}
			} else if (pageItem instanceof ObjectOverlay) {
				ObjectOverlay objectOverlay = (ObjectOverlay) pageItem;
				if (objectOverlay.isFixed()) {
					// A fixed overlay may contribute several rectangles, and each is tested
					// against slide shows earlier in the list.
					fixedObjects.addAll(objectOverlay.getBounds());
				}
			}
		}
	}
}
