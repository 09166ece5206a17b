package com.galdaro.visor.backend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.banners.BannersManager;
import com.galdaro.visor.download.ResourcesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTML ad banner: the payload's adserver.xsl over the banner's context, shown in a WebView; taps open WebActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BannersTest {

    @After
    public void tearDown() throws Exception {
        new File(ResourcesManager.getBasePath() + "/recursos/globalpayload_appandroid/adserver.xsl").delete();
        AppHost.restart();
    }

    static WebView banner(Activity screen, String template) throws Exception {
        File xsl = new File(ResourcesManager.getBasePath() + "/recursos/globalpayload_appandroid/adserver.xsl");
        xsl.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(xsl);
        out.write(("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + "<xsl:output method=\"html\"/><xsl:template match=\"/adcontext\">" + template
                + "</xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
        out.close();
        WebView webView = new WebView(screen);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(300, 50));
        new BannersManager(screen).loadBanner(webView);
        return webView;
    }

    @Test
    public void thePayloadsTemplateMakesTheBannerAndATapOpensTheAdvertisersPage() throws Exception {
        AppHost.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = banner(screen, "<a href=\"http://127.0.0.1/anunciante\">App <xsl:value-of select=\"appctx/bid\"/>,"
                + " <xsl:value-of select=\"size/@height\"/></a>");

        assertEquals(View.VISIBLE, webView.getVisibility());
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("App com.galdaro.visor, 50"));

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/anunciante");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/anunciante", next.getStringExtra("uri_web"));
    }

    @Test
    public void aTemplateWithNothingToShowHidesTheBanner() throws Exception {
        AppHost.start();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(View.GONE, banner(screen, "").getVisibility());
    }
}
