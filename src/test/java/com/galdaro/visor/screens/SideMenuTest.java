package com.galdaro.visor.screens;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.HerramientasActivity;
import com.galdaro.visor.activities.SplashActivity;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.fragments.MenuAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The kiosk's side menu: my folder, settings, about and the tools screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideMenuTest {

    @Test
    public void myFolderListsTheDownloadedIssue() throws Exception {
        Activity kiosk = Screens.kiosk();
        Screens.downloadFirstIssue(kiosk);

        Screens.tile(kiosk, MenuAction.BOOKSTORE);

        List<String> texts = Screens.runUntilShown(kiosk, "Diario de Muestra");
        assertTrue(texts.toString(), texts.contains("Diario de Muestra"));
        assertTrue(texts.toString(), texts.contains("Revista de Muestra") == false);
    }

    @Test
    public void settingsAndAboutShowTheirScreens() throws Exception {
        Activity kiosk = Screens.kiosk();

        Screens.tile(kiosk, MenuAction.SETTINGS);
        List<String> settings = Screens.texts(kiosk);
        assertTrue(settings.toString(), settings.contains(AppHost.app().getString(R.string.text_pref_category_bookstore)));

        Screens.tile(kiosk, MenuAction.ABOUT);
        List<String> about = Screens.texts(kiosk);
        assertTrue(about.toString(), about.toString().contains(AppHost.app().getString(R.string.text_about_version).trim()));
    }

    @Test
    public void theToolsScreenSavesAKioskUrlThatTheNextStartLoads() throws Exception {
        Activity kiosk = Screens.kiosk();
        String url = AppConfig.getInstance().getQuiosco() + "?tools";

        Screens.tile(kiosk, MenuAction.TOOLS);
        Activity tools = AppHost.launch(Screens.started());
        assertEquals(HerramientasActivity.class, tools.getClass());
        ((EditText) tools.findViewById(R.id.kiosk_name)).setText("Prueba");
        ((EditText) tools.findViewById(R.id.kiosk_url)).setText(url);
        tools.findViewById(R.id.add_button).performClick();
        android.widget.ListView list = (android.widget.ListView) tools.findViewById(R.id.herramientasListView);
        list.performItemClick(null, 0, 0);
        tools.findViewById(R.id.changeQuiosco).performClick();

        Intent next = Screens.started();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Activity splash = AppHost.launch(next);
        assertEquals(url, AppConfig.getInstance().getQuiosco());
        Activity kioskAgain = AppHost.launch(AppHost.runUntilNextOrListed(splash, System.currentTimeMillis() + 10000));
        List<String> texts = Screens.runUntilShown(kioskAgain, "Diario de Muestra");
        assertTrue(texts.toString(), texts.contains("Diario de Muestra"));
    }
}
