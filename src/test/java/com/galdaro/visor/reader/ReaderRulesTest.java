package com.galdaro.visor.reader;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.views.VideoEnabledWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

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
}
