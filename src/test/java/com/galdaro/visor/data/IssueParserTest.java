package com.galdaro.visor.data;

import com.galdaro.visor.util.Orientation;
import com.galdaro.visor.xml.base.content.IssueParser;
import com.galdaro.visor.xml.objects.Art;
import com.galdaro.visor.xml.objects.ButtonItem;
import com.galdaro.visor.xml.objects.EmbedItem;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Item360;
import com.galdaro.visor.xml.objects.Page2;
import com.galdaro.visor.xml.objects.PageItem;
import com.galdaro.visor.xml.objects.PageLink;
import com.galdaro.visor.xml.objects.SlideShow;
import com.galdaro.visor.xml.objects.Slide;
import com.galdaro.visor.xml.objects.Strip;
import com.galdaro.visor.xml.objects.WebLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** An issue's Issue.xml (the stand-in's sample has one page item of each kind) read into the reader's model. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class IssueParserTest {

    static final String ISSUE = "stubs/publisher/content/numero/Issue.xml";

    @Test
    public void issueXmlParsesEveryItemKindIntoTheModel() throws Exception {
        IssueItems issue = (IssueItems) new IssueParser(ISSUE).parse().get(0);

        assertEquals(3, issue.getItems().size());
        assertEquals("media", issue.getEntries().get(0).getPath());
        assertEquals(2716, (int) issue.getEntries().get(0).getSize());
        for (Orientation orientation : Orientation.values()) {
            assertEquals(Arrays.asList("Art", "ArtLink", "WebLink", "PageLink", "HtmlWidget"), kinds(page(issue, 1, orientation)));
            assertEquals(Arrays.asList("Video", "AudioItem", "SlideShow", "EmbedItem", "Item360"), kinds(page(issue, 2, orientation)));
            assertEquals(Arrays.asList("Strip", "ObjectOverlay", "Layer", "ButtonItem", "ButtonItem", "ButtonItem"),
                    kinds(page(issue, 3, orientation)));
        }
        Page2 first = page(issue, 1, Orientation.PORTRAIT);
        assertEquals("1.pdf", first.getPdf());
        Art art = (Art) first.getItems().get(0);
        assertEquals(1, art.getBounds().size());
        assertEquals(3, (int) ((PageLink) first.getItems().get(3)).getItemId());
        // The metadata text names the article that the items refer to by idart.
        assertEquals("Artículo de portada", ((WebLink) first.getItems().get(2)).getArticles()[0].getName());

        List<?> second = page(issue, 2, Orientation.PORTRAIT).getItems();
        assertEquals("Artículo multimedia", ((PageItem) second.get(0)).getArticles()[0].getName());
        List<?> slides = ((SlideShow) second.get(2)).getSlides();
        assertEquals(2, slides.size());
        assertEquals("Segunda imagen", ((Slide) slides.get(1)).getCaption());
        assertEquals(WebLink.class, ((EmbedItem) second.get(3)).getChildren().get(0).getClass());
        assertEquals(2, ((Item360) second.get(4)).getFrameCount());

        List<?> third = page(issue, 3, Orientation.PORTRAIT).getItems();
        assertEquals(PageLink.class, ((Strip) third.get(0)).getChildren().get(0).getClass());
        assertNull(((ButtonItem) third.get(3)).getGroup());
        assertSame(((ButtonItem) third.get(4)).getGroup(), ((ButtonItem) third.get(5)).getGroup());
    }

    @Test
    public void aMalformedIssueFailsTheParse() throws Exception {
        try {
            new IssueParser(new ByteArrayInputStream("<issueItems><item id=\"1\">".getBytes("UTF-8"))).parse();
            fail("parsed");
        } catch (SAXException expected) {
        }
    }

    static Page2 page(IssueItems issue, int id, Orientation orientation) {
        return issue.getItems().get(id - 1).getPage(id, orientation);
    }

    static List<String> kinds(Page2 page) {
        List<String> kinds = new ArrayList<String>();
        for (Object item : page.getItems()) {
            kinds.add(item.getClass().getSimpleName());
        }
        return kinds;
    }
}
