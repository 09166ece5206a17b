package com.galdaro.visor.reader;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.IPVSlideShowFullScreen;
import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.activities.v14.VideoPlayerFullScreen14;
import com.galdaro.visor.services.PlayMediaService;
import com.galdaro.visor.views.VideoEnabledWebView;
import com.galdaro.visor.views.ViewPagerPage;
import com.galdaro.visor.views.pageitems.hotspot.TargetButtonView11;
import com.galdaro.visor.views.pageitems.layer.ObjectView11;
import com.galdaro.visor.views.pageitems.slideshow.IPVSlideShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taps on the reader's page items, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageItemTapsTest {

    @Test
    public void tapsLoadTheHtmlWidgetAndOpenTheWebLinkAndTheSlideshowFullScreen() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 384, 860);
        VideoEnabledWebView widget = ReaderHost.find(ReaderHost.shownPage(reader.get()), VideoEnabledWebView.class).get(0);
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals("file://" + ReaderHost.issueDir() + "media/widget.html", shadowOf(widget).getLastLoadedUrl());

        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 140, 670);
        Intent web = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web link's item id, in the form the web screen's link event reads it.
        assertEquals("1", web.getStringExtra("pageItemId"));

        ReaderHost.swipeToNext(reader.get());
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 500, 470);
        Intent slides = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(IPVSlideShowFullScreen.class.getName(), slides.getComponent().getClassName());
        IPVSlideShowFullScreen full = Robolectric.buildActivity(IPVSlideShowFullScreen.class, slides).setup().get();
        List<String> texts = AppHost.visibleTexts(full.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Primera imagen"));
    }

    @Test
    public void anHtmlWidgetLeftUntappedLoadsWhenTappedOnItsPageAgain() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.swipeToPrevious(reader.get());
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 384, 860);
        VideoEnabledWebView widget = ReaderHost.find(ReaderHost.shownPage(reader.get()), VideoEnabledWebView.class).get(0);
        assertEquals("file://" + ReaderHost.issueDir() + "media/widget.html", shadowOf(widget).getLastLoadedUrl());
    }

    @Test
    public void aFullScreenOnlySlideshowHasNoViewOnThePageAndItsTapOpensTheFullScreen() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("fullscreen=\"1\"", "fullscreen=\"2\"");
        ReaderHost.swipeToNext(reader.get());
        assertEquals(0, ReaderHost.find(ReaderHost.shownPage(reader.get()), IPVSlideShowView.class).size());
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 500, 600);
        Intent slides = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(IPVSlideShowFullScreen.class.getName(), slides.getComponent().getClassName());
    }

    @Test
    public void aButtonShowsItsTargetAndAnEmptyTapHidesTheLayer() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("movable=\"0\"", "movable=\"0\" hide=\"1\"");
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.swipeToNext(reader.get());
        ViewPagerPage back = ReaderHost.shownPage(reader.get());
        // The button group's default member shows its target from the start.
        assertEquals(1, ReaderHost.find(back, TargetButtonView11.class).size());
        ReaderHost.tap(back, 70, 430);
        assertEquals(2, ReaderHost.find(back, TargetButtonView11.class).size());

        ObjectView11 layer = ReaderHost.find(back, ObjectView11.class).get(0);
        assertEquals(1f, layer.getAlpha(), 0f);
        ReaderHost.tap(back, 600, 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, layer.getAlpha(), 0f);
    }

    @Test
    public void choosingAnotherButtonOfAGroupShowsOnlyItsTarget() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.swipeToNext(reader.get());
        ViewPagerPage back = ReaderHost.shownPage(reader.get());
        // Button 3 of the group whose default, button 2, shows its target.
        ReaderHost.tap(back, 70, 810);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<TargetButtonView11> targets = ReaderHost.find(back, TargetButtonView11.class);
        assertEquals(2, targets.size());
        assertEquals(View.INVISIBLE, targets.get(0).getVisibility());
        assertEquals(View.VISIBLE, targets.get(1).getVisibility());
    }

    @Test
    public void aTapOnTheLayerObjectsLinkOpensItsScreen() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 90, 250);
        Intent web = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void aVideoSetToStartFullScreenOpensTheFullScreenPlayerThatPlaysIt() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open("startfullscreen=\"0\"", "startfullscreen=\"1\"");
        PageItemsTest.knownMedia("media/video.mp4");
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.tap(ReaderHost.shownPage(reader.get()), 384, 230);
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(VideoPlayerFullScreen14.class.getName(), intent.getComponent().getClassName());
        VideoPlayerFullScreen14 player = Robolectric.buildActivity(VideoPlayerFullScreen14.class, intent).setup().get();
        surfaceReady(player.getWindow().getDecorView());
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());
    }

    @Test
    public void aFullScreenVideoWhosePlaybackServiceIsLostHandsTheReaderBackAPausedVideo() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        PageItemsTest.knownMedia("media/video.mp4");
        ReaderHost.swipeToNext(reader.get());
        ViewPagerPage inside = ReaderHost.shownPage(reader.get());
        surfaceReady(inside);
        // The video plays on the page, from its controls, and goes full screen with its controls' button.
        ReaderHost.tap(inside, 384, 230);
        inside.findViewById(R.id.play_pause).performClick();
        inside.findViewById(R.id.fullscreen).performClick();
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        VideoPlayerFullScreen14 player = Robolectric.buildActivity(VideoPlayerFullScreen14.class, intent).setup().get();
        surfaceReady(player.getWindow().getDecorView());
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());

        // The device's system reports the playback service's process gone.
        List<ServiceConnection> bound = shadowOf(AppHost.app()).getBoundServiceConnections();
        bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(AppHost.app(), PlayMediaService.class));
        // Closed, it tells the reader the video is paused (1), not to resume it on the lost service (0).
        player.onBackPressed();
        assertEquals(1, shadowOf(player).getResultIntent().getIntExtra("continuePlaying", -1));
    }

    @Test
    public void afterAnInlineVideoALinkOpensItsScreenAndTheAudioItemPlays() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        PageItemsTest.knownMedia("media/video.mp4");
        PageItemsTest.knownMedia("media/audio.wav");
        ReaderHost.swipeToNext(reader.get());
        ViewPagerPage inside = ReaderHost.shownPage(reader.get());
        surfaceReady(inside);
        ReaderHost.tap(inside, 384, 230);
        // The embedded box's link.
        ReaderHost.tap(inside, 80, 780);
        Intent web = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        ReaderHost.tap(inside, 384, 230);
        ReaderHost.tap(inside, 140, 470);
        assertTrue(IPVDualPagerActivity.playService.isPlayingNow());
        assertFalse(IPVDualPagerActivity.playService.isVideoMode());
    }

    /** The device's compositor hands the view's texture its surface. */
    private static void surfaceReady(View view) {
        TextureView texture = ReaderHost.find(view, TextureView.class).get(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), texture.getWidth(), texture.getHeight());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
