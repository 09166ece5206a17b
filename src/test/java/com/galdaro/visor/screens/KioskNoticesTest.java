package com.galdaro.visor.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.activities.MultiCabeceraActivity;
import com.galdaro.visor.activities.SplashActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.data.DataHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the kiosk tells the user: a new version of the app, and a lost connection with a retry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KioskNoticesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aCatalogueForANewerAppOpensTheKioskWithTheUpdateNotice() throws Exception {
        File content = DataHost.copyContent(tmp.newFolder("content"));
        File tpus = new File(content, "tpus.xml");
        String xml = new String(Files.readAllBytes(tpus.toPath()), "UTF-8");
        Files.write(tpus.toPath(), xml.replace("andrversion=\"0\"", "andrversion=\"2.0\"").getBytes("UTF-8"));
        AppHost.start(content);

        Screens.splash();
        Intent next = AppHost.started(10000);
        assertEquals(MultiCabeceraActivity.class.getName(), next.getComponent().getClassName());
        // The screen made again, as after a change of the device's settings, still shows one notice.
        ActivityController<MultiCabeceraActivity> controller = Robolectric.buildActivity(MultiCabeceraActivity.class, next).setup().recreate();
        Activity kiosk = controller.get();

        List<String> texts = Screens.texts(kiosk);
        assertTrue(texts.toString(), texts.contains("Nueva versión"));
        assertTrue(texts.toString(), texts.contains("Hay una nueva versión de la aplicación."));
        assertEquals(texts.toString(), texts.indexOf("Hay una nueva versión de la aplicación."), texts.lastIndexOf("Hay una nueva versión de la aplicación."));
    }

    @Test
    public void aLostConnectionShowsTheBarWhoseRetryGoesBackToTheSplash() throws Exception {
        Screens.kiosk();
        final Object[] seen = {"none"};
        VisorApp.getInstance().addNetworkObserver(new Observer() {
            @Override
            public void update(Observable o, Object info) {
                seen[0] = info;
            }
        });
        ConnectivityManager manager = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle(100);
        assertEquals(null, seen[0]);

        Activity kiosk = AppHost.launch(new Intent(AppHost.app(), MultiCabeceraActivity.class));
        Screens.idle(100);
        List<String> texts = Screens.texts(kiosk);
        assertTrue(texts.toString(), texts.contains("Sin conexión"));
        Button retry = find(kiosk.getWindow().getDecorView(), "Reintentar");
        retry.performClick();

        assertEquals(SplashActivity.class.getName(), AppHost.started(10000).getComponent().getClassName());
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
