package com.galdaro.visor.reader;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.AppHost;
import com.galdaro.visor.ShadowLoadingWebView;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.EventStore;
import com.galdaro.visor.views.ViewPagerPage;
import com.galdaro.visor.views.pdfview.IPVScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The reader on the sample issue: it shows the first page as the PDF renderer stand-in rasterises it (saved as
 * target/screens/reader-first-page.png), pages on, records the visit and its metrics, and keeps the place when it is
 * closed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    @Test
    public void opensTheIssueShowsTheRasterisedFirstPageAndPagesOnToTheNext() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ViewPagerPage first = ReaderHost.shownPage(reader.get());
        assertEquals(Integer.valueOf(1), first.applyZoom().getId());
        // The thumbnail (cream) is shown first; the stand-in's rasterised tiles (white) replace it.
        int pixel = 0;
        long end = System.currentTimeMillis() + 10000;
        while (pixel != 0xFFFFFFFF && System.currentTimeMillis() < end) {
            pixel = ReaderHost.draw(first, "target/screens/reader-first-page.png").getPixel(first.getWidth() / 2, first.getHeight() / 2);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Integer.toHexString(0xFFFFFFFF), Integer.toHexString(pixel));

        ReaderHost.swipeToNext(reader.get());
        assertEquals(Integer.valueOf(2), ReaderHost.shownPage(reader.get()).applyZoom().getId());
        assertEquals(2, VisorApp.getFlowContext().getStatus());
        assertEquals("2", VisorApp.getFlowContext().getActionLog().getPage().id);
    }

    @Test
    public void theBackKeyKeepsThePlaceAndTheReaderReopensThere() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.swipeToNext(reader.get());
        reader.get().onBackPressed();
        reader.pause().stop().destroy();

        ActivityController<IPVDualPagerActivity> again = ReaderHost.launch();
        assertEquals(Integer.valueOf(3), ReaderHost.shownPage(again.get()).applyZoom().getId());
    }

    @Test
    public void readingTheIssueHasTheMetricProcessorLoadAPageMadeFromEachEvent() throws Exception {
        ShadowLoadingWebView.pages = new CopyOnWriteArrayList<String>();
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ReaderHost.swipeToNext(reader.get());
        ReaderHost.swipeToNext(reader.get());

        // Each stored event is made a page with metric.xsl and loaded; a loaded one leaves the store.
        AppHost.runUntilMetricsTaken();
        String pages = ShadowLoadingWebView.pages.toString();
        ShadowLoadingWebView.pages = null;
        assertNull(EventStore.queryEvents(1));
        // The two pages read, each left by a turn.
        assertEquals(pages, 3, pages.split("<h1>visitpage</h1>\\s*<p>what: normal</p>", -1).length);
        assertTrue(pages, pages.contains("<h1>visitissuestart</h1>"));
    }

    @Test
    public void aPinchWhoseFirstFingerLiftsFirstGoesOnWithTheOther() throws Exception {
        ActivityController<IPVDualPagerActivity> reader = ReaderHost.open();
        ViewPagerPage page = ReaderHost.shownPage(reader.get());
        IPVScrollView scroll = (IPVScrollView) page.getParent();

        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 0, 1));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 1));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(1), ReaderHost.shownPage(reader.get()).applyZoom().getId());
    }

    /** A touch event with one finger down at each given pointer id. */
    private static MotionEvent touch(int action, int... ids) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + 200 * ids[i];
            coords[i].y = 300 + 200 * ids[i];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
