package com.galdaro.visor.reader;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.IPVSlideShowFullScreen;
import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.activities.v14.VideoPlayerFullScreen14;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page items over the reader's pages: their lifecycle as the pages are shown and left, and their taps. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageItemsTest {

    private static final String AUDIO = "src=\"media/audio.wav\" local=\"1\" autoplay=\"";

    @Test
    public void autoplayAudioStartsWhenItsPageIsShownAndStopsWhenThePageIsLeft() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open(AUDIO + "0\"", AUDIO + "1\"");
        knownMedia("media/audio.wav");
        assertFalse(IPVDualPagerActivity.playService.isPlayingNow());

        ReaderHost.swipeToNext(reader.get());
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());

        ReaderHost.swipeToNext(reader.get());
        assertFalse(IPVDualPagerActivity.playService.isPlayingNow());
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
    public void tapsOpenTheWebLinkAndTheSlideshowFullScreen() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 140, 670);
        Intent web = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        ReaderHost.swipeToNext(reader.get());
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 500, 470);
        Intent slides = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(IPVSlideShowFullScreen.class.getName(), slides.getComponent().getClassName());
        IPVSlideShowFullScreen full = Robolectric.buildActivity(IPVSlideShowFullScreen.class, slides).setup().get();
        List<String> texts = AppHost.visibleTexts(full.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Primera imagen"));
    }

    @Test
    public void aVideoSetToStartFullScreenOpensTheFullScreenPlayerThatPlaysIt() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("startfullscreen=\"0\"", "startfullscreen=\"1\"");
        knownMedia("media/video.mp4");
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 384, 230);
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(VideoPlayerFullScreen14.class.getName(), intent.getComponent().getClassName());
        VideoPlayerFullScreen14 player = Robolectric.buildActivity(VideoPlayerFullScreen14.class, intent).setup().get();
        // The device's compositor hands the texture view its surface.
        TextureView texture = ReaderHost.find(player.getWindow().getDecorView(), TextureView.class).get(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), texture.getWidth(), texture.getHeight());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());
    }

    /** The device's player knows the issue's file (under both forms the app names it): two seconds long. */
    private static void knownMedia(String name) {
        String path = ReaderHost.issueDir() + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + path), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }
}
