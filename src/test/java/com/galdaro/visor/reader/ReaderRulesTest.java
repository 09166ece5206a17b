package com.galdaro.visor.reader;

import android.view.View;
import android.widget.FrameLayout;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.views.PageOffsetLayoutParams;
import com.galdaro.visor.views.VideoEnabledWebView;
import com.galdaro.visor.views.slider.ScrollDirection;
import com.galdaro.visor.views.slider.SimpleScrollAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReaderRulesTest {

    @Test
    public void anHtmlWidgetsWebViewKeepsBothScriptBridges() throws Exception {
        AppHost.start();
        VideoEnabledWebView web = new VideoEnabledWebView(AppHost.app());
        web.loadUrl("file:///widget.html");
        Object videoEnd = shadowOf(web).getJavascriptInterface("_VideoEnabledWebView");
        Object videoFound = shadowOf(web).getJavascriptInterface("_VideoWebInterface");
        assertNotNull(videoEnd);
        assertNotNull(videoFound);
        assertNotSame(videoEnd.getClass(), videoFound.getClass());
    }

    @Test
    public void aStripRescaledOnOldDevicesScalesOnlyTheMarginThatHoldsItsPosition() throws Exception {
        AppHost.start();
        FrameLayout page = new FrameLayout(AppHost.app());
        View strip = new View(page.getContext());
        PageOffsetLayoutParams params = new PageOffsetLayoutParams(100, 100, 0, 0);
        params.leftMargin = 40;
        params.topMargin = 30;
        page.addView(strip, params);
        // As StripView8 makes the animator of a strip that scrolls to the left, and rescales it on a new size.
        SimpleScrollAnimator animator = new SimpleScrollAnimator(ScrollDirection.HORIZONAL, strip, 100, 100, 0, 0);
        animator.reconfigure(200, 200, 0, 0, 2f);
        assertEquals(80, params.leftMargin);
        assertEquals(30, params.topMargin);
    }
}
