package com.galdaro.visor.reader;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.views.PlaybakControlsView;
import com.galdaro.visor.views.VideoEnabledWebView;
import com.galdaro.visor.views.pageitems.slideshow.IPVSlideShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page items over the reader's pages: their lifecycle as the pages are shown and left. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageItemsTest {

    private static final String AUDIO = "src=\"media/audio.wav\" local=\"1\" autoplay=\"";

    @Test
    public void autoplayHtmlWidgetOnTheFirstPageLoadsWhenTheReaderOpens() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("startafter=\"0\" autoplay=\"0\"/>", "startafter=\"0\" autoplay=\"1\"/>");
        VideoEnabledWebView widget = ReaderHost.find(ReaderHost.shownPage(reader.get()), VideoEnabledWebView.class).get(0);
        assertEquals("file://" + ReaderHost.issueDir() + "media/widget.html", shadowOf(widget).getLastLoadedUrl());
    }

    @Test
    public void autoplayAudioStartsWhenItsPageIsShownAndStopsWhenThePageIsLeft() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open(AUDIO + "0\"", AUDIO + "1\"");
        knownMedia("media/audio.wav");
        assertFalse(IPVDualPagerActivity.playService.isPlayingNow());

        ReaderHost.swipeToNext(reader.get());
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());
        // The item shows its controls, so the reader shows the playback bar.
        assertEquals(1, ReaderHost.find(reader.get().journal, PlaybakControlsView.class).size());

        ReaderHost.swipeToNext(reader.get());
        assertFalse(IPVDualPagerActivity.playService.isPlayingNow());
        // The inside page's video stops it first; the reader's stop listener still hides the bar.
        assertEquals(View.GONE, ReaderHost.find(reader.get().journal, PlaybakControlsView.class).get(0).getVisibility());
    }

    @Test
    public void audioStartedByATapWithItsControlsShownKeepsPlayingWhenItsPageIsLeft() throws Exception {
        // The cover gets a sound of its own (the inside page's video would stop any sound when left).
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("<htmwidget ", "<audio id=\"5\" x=\"520\" y=\"640\" w=\"200\" h=\"60\" idart=\"1\" "
                + AUDIO + "0\" loop=\"0\" showcontrols=\"1\" showicon=\"1\" startafter=\"0\" iconpos=\"0\"/><htmwidget ");
        knownMedia("media/audio.wav");
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 620, 670);
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());

        ReaderHost.swipeToNext(reader.get());
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());
    }

    @Test
    public void autoplayStartsOnThePageAVerticalSwipeShowsInAGroup() throws Exception {
        // Each item is a group of pages (nextpag 0); the first gets a second page, holding an autoplay audio item.
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("nextpagh=\"1\" nextpagv=\"1\"",
                "nextpagh=\"0\" nextpagv=\"0\"", "</page>\n    </portrait>\n  </item>\n  <item id=\"2\"",
                "</page>\n<page id=\"4\" name=\"Abajo\" pdf=\"2.pdf\" thmb=\"2.png\" width=\"768\" height=\"1024\" bckcolor=\"#FFFFFF\" fit=\"v\" fsze=\"0\" zoomable=\"1\"><pageItems>"
                        + "<audio id=\"4\" x=\"40\" y=\"440\" w=\"200\" h=\"60\" idart=\"1\" " + AUDIO + "1\" loop=\"0\" showcontrols=\"1\" showicon=\"1\" startafter=\"0\" iconpos=\"0\"/>"
                        + "</pageItems></page>\n    </portrait>\n  </item>\n  <item id=\"2\"");
        knownMedia("media/audio.wav");

        ReaderHost.swipeDown(reader.get());
        assertEquals(Integer.valueOf(4), ReaderHost.shownPage(reader.get()).applyZoom().getId());
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());
    }

    @Test
    public void autoplaySlideshowAdvancesWhileItsPageIsShownAndRewindsWhenItIsLeft() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("autoplay=\"0\" swipe=\"h\"", "autoplay=\"1\" swipe=\"h\"");
        ReaderHost.swipeToNext(reader.get());
        ViewPager slides = ReaderHost.find(ReaderHost.find(ReaderHost.shownPage(reader.get()), IPVSlideShowView.class).get(0),
                ViewPager.class).get(0);
        assertEquals(1, slides.getCurrentItem());

        ReaderHost.swipeToNext(reader.get());
        assertEquals(0, slides.getCurrentItem());
    }

    /** The device's player knows the issue's file (under both forms the app names it): two seconds long. */
    static void knownMedia(String name) {
        String path = ReaderHost.issueDir() + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + path), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }
}
