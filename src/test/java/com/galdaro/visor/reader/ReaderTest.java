package com.galdaro.visor.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.views.IPViewPager;
import com.galdaro.visor.views.ViewPagerPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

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
}
