package com.galdaro.visor;

import android.app.Activity;

import com.galdaro.visor.activities.MultiCabeceraActivity;
import com.galdaro.visor.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KioskStartTest {

    @Test
    public void splashLoadsTheCatalogueAndTheKioskListsThePublications() throws Exception {
        List<Activity> screens = Start.run();

        assertEquals(SplashActivity.class, screens.get(0).getClass());
        Activity kiosk = screens.get(screens.size() - 1);
        assertEquals(MultiCabeceraActivity.class, kiosk.getClass());
        List<String> texts = AppHost.visibleTexts(kiosk.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Diario de Muestra"));
        assertTrue(texts.toString(), texts.contains("Revista de Muestra"));
    }
}
