package com.galdaro.visor.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.CabeceraActivity;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.views.EditionRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kiosk opens a publication: its covers, its editions, and the download that opens the reader. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicationScreenTest {

    @Test
    public void tappingAPublicationShowsItsCoverAndAnotherEditionCanBeChosen() throws Exception {
        Activity publication = Screens.openPublication(Screens.kiosk(), 0);

        assertEquals(CabeceraActivity.class, publication.getClass());
        assertTrue(Screens.runUntilShown(publication, "Dec 1, 2026 nacional").toString(),
                Screens.texts(publication).contains("Dec 1, 2026 nacional"));
        // No page is pending and the publication has no supplements.
        assertFalse(publication.findViewById(R.id.publicacion_proressbar).isShown());
        assertFalse(publication.findViewById(R.id.supplements_panel).isShown());
        // The banner the app's adserver.xsl makes of the page's context.
        WebView banner = (WebView) publication.findViewById(R.id.banner_webview);
        assertTrue(banner.isShown());
        String ad = shadowOf(banner).getLastLoadDataWithBaseURL().data;
        assertTrue(ad, ad.contains("Publicidad en Diario de Muestra"));

        publication.findViewById(R.id.editions_btn).performClick();
        Screens.idle(100);
        AlertDialog editions = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, editions.getListView().getAdapter().getCount());
        editions.getListView().performItemClick(null, 1, 1);

        List<String> texts = Screens.runUntilShown(publication, "Dec 1, 2026 local");
        assertTrue(texts.toString(), texts.contains("Dec 1, 2026 local"));
    }

    @Test
    public void anEditionRowLaidOutBeforeItsCoverKeepsTheCoversFrame() throws Exception {
        Activity publication = Screens.openPublication(Screens.kiosk(), 0);
        // As the editions list builds a row, before the cover's image has come.
        EditionRowView row = new EditionRowView(publication);
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 600, row.getMeasuredHeight());
        ImageView cover = (ImageView) row.findViewById(R.id.single_edition_page_row_cover);
        int width = cover.getWidth();
        cover.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals(width, cover.getWidth());
    }

    @Test
    public void theCoverDownloadsTheIssueAndThenOpensTheReader() throws Exception {
        Activity publication = Screens.openPublication(Screens.kiosk(), 0);

        AppHost.freeCover(publication).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!Screens.cover(publication).isEnabled() && System.currentTimeMillis() < end) {
            Screens.idle(50);
        }
        Screens.cover(publication).performClick();

        Intent reader = AppHost.started(10000);
        assertEquals(IPVDualPagerActivity.class.getName(), reader.getComponent().getClassName());
    }
}
