package com.galdaro.visor.screens;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;

import com.galdaro.mas.android.library.IdResources;
import com.galdaro.mas.android.library.v3.notifications.Constants;
import com.galdaro.visor.AppHost;
import com.galdaro.visor.R;
import com.galdaro.visor.Start;
import com.galdaro.visor.activities.CabeceraActivity;
import com.galdaro.visor.activities.HerramientasActivity;
import com.galdaro.visor.activities.MultiCabeceraActivity;
import com.galdaro.visor.activities.SplashActivity;
import com.galdaro.visor.database.DownloadTable;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.fragments.BookstoreFragment;
import com.galdaro.visor.fragments.MenuAction;
import com.galdaro.visor.settings.DefaultKioskPreference;
import com.galdaro.visor.settings.DeleteDateTypePreference;
import com.github.machinarius.preferencefragment.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import publisher.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The kiosk's side menu: my folder, settings, about and the tools screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SideMenuTest {

    @Test
    public void myFolderListsTheDownloadedIssueAndDeletesIt() throws Exception {
        Activity kiosk = Screens.kiosk();
        Screens.downloadFirstIssue(kiosk, 0);

        Screens.tile(kiosk, MenuAction.BOOKSTORE);

        List<String> texts = Screens.runUntilShown(kiosk, "Diario de Muestra");
        assertTrue(texts.toString(), texts.contains("Diario de Muestra"));
        assertTrue(texts.toString(), texts.contains("Revista de Muestra") == false);
        assertFalse(texts.toString(), texts.contains("No hay publicaciones descargadas"));

        deleteFirstRow(kiosk);
        texts = Screens.runUntilShown(kiosk, "No hay publicaciones descargadas");
        assertTrue(texts.toString(), texts.contains("No hay publicaciones descargadas"));
        Cursor left = AppHost.app().getContentResolver().query(DownloadTable.downloadUri, null, null, null, null);
        assertEquals(0, left.getCount());
        left.close();
    }

    @Test
    public void myFolderDeletesTwoIssuesInOneVisit() throws Exception {
        Activity kiosk = Screens.kiosk();
        Screens.downloadFirstIssue(kiosk, 0);
        Screens.downloadFirstIssue(kiosk, 1);
        Screens.tile(kiosk, MenuAction.BOOKSTORE);
        Screens.runUntilShown(kiosk, "Diario de Muestra");

        ListView list = deleteFirstRow(kiosk);
        assertEquals(1, list.getAdapter().getCount());
        list = deleteFirstRow(kiosk);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(null, field(folder(kiosk), "actionMode"));
        List<String> texts = Screens.runUntilShown(kiosk, "No hay publicaciones descargadas");
        assertTrue(texts.toString(), texts.contains("No hay publicaciones descargadas"));
    }

    private static Fragment folder(Activity kiosk) {
        return ((FragmentActivity) kiosk).getSupportFragmentManager().findFragmentByTag(BookstoreFragment.TAG);
    }

    /** A long press selects My folder's first row; the selection's delete action removes it, which animates out for a while. */
    private static ListView deleteFirstRow(Activity kiosk) throws Exception {
        Fragment folder = folder(kiosk);
        ListView list = (ListView) folder.getView().findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ActionMode mode = (ActionMode) field(folder, "actionMode");
        ActionMode.Callback actions = (ActionMode.Callback) field(folder, "actionModeCallback");
        actions.onActionItemClicked(mode, mode.getMenu().findItem(R.id.menu_delete));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Screens.idle(500);
        return list;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void settingsAndAboutShowTheirScreens() throws Exception {
        Activity kiosk = Screens.kiosk();

        Screens.tile(kiosk, MenuAction.SETTINGS);
        List<String> settings = Screens.texts(kiosk);
        assertTrue(settings.toString(), settings.contains(AppHost.app().getString(R.string.text_pref_category_bookstore)));
        // Type 1 deletes by the publication date.
        assertEquals("Fecha de publicación", preference(kiosk, DeleteDateTypePreference.KEY).getEntries()[1]);

        Screens.tile(kiosk, MenuAction.ABOUT);
        List<String> about = Screens.texts(kiosk);
        assertTrue(about.toString(), about.contains("Versión 1.0"));
    }

    private static ListPreference preference(Activity kiosk, String key) {
        Fragment settings = ((FragmentActivity) kiosk).getSupportFragmentManager().findFragmentByTag("settings");
        return (ListPreference) ((PreferenceFragment) settings).findPreference(key);
    }

    @Test
    public void theDefaultKioskChosenInSettingsOpensAtTheNextStartOverTheKiosk() throws Exception {
        Activity kiosk = Screens.kiosk();
        Screens.tile(kiosk, MenuAction.SETTINGS);
        preference(kiosk, DefaultKioskPreference.KEY).setValue("diario");

        Screens.splash();
        // The host records a stack of screens top first.
        Intent publication = AppHost.started(10000);
        assertEquals(CabeceraActivity.class.getName(), publication.getComponent().getClassName());
        assertEquals(MultiCabeceraActivity.class.getName(), AppHost.started(10000).getComponent().getClassName());
        List<String> texts = Screens.runUntilShown(AppHost.launch(publication), "Dec 1, 2026 nacional");
        assertTrue(texts.toString(), texts.contains("Dec 1, 2026 nacional"));
    }

    @Test
    public void theLoginTileAsksThePublisherForEachLoginOnOneScreen() throws Exception {
        Activity kiosk = Screens.kiosk();
        Screens.tile(kiosk, MenuAction.LOGIN);
        Button enter = (Button) kiosk.findViewById(R.id.btEntrar);
        EditText name = (EditText) kiosk.findViewById(R.id.eduTxtName);
        EditText password = (EditText) kiosk.findViewById(R.id.eduTxtPass);
        assertFalse(enter.isEnabled());

        // The social sign-in's stand-in reports that sign-in did not complete: the screen waits for a user.
        kiosk.findViewById(R.id.btnJalnozaAuth).performClick();
        assertEquals("LOGIN", String.valueOf(enter.getTag()));

        name.setText("lector");
        enter.performClick();
        assertEquals("Faltan el usuario o la contrase\u00f1a.", toast());

        ((EditText) kiosk.findViewById(R.id.eduTxtPromocode)).setText("GRATIS");
        kiosk.findViewById(R.id.btPromocode).performClick();
        assertEquals("El c\u00f3digo promocional GRATIS no es v\u00e1lido.", toast());

        ((EditText) kiosk.findViewById(R.id.eduTxtPromocode)).setText("");
        password.setText("clave");
        enter.performClick();
        List<String> texts = Screens.runUntilShown(kiosk, "Sesi\u00f3n iniciada como lector.");
        assertTrue(texts.toString(), texts.contains("Sesi\u00f3n iniciada como lector."));
        assertEquals("LOGOUT", String.valueOf(enter.getTag()));
    }

    @Test
    public void aSignInFromTheLoginTileIsKeptAtTheNextStart() throws Exception {
        Activity kiosk = Screens.kiosk();
        Screens.tile(kiosk, MenuAction.LOGIN);
        ((EditText) kiosk.findViewById(R.id.eduTxtName)).setText("lector");
        ((EditText) kiosk.findViewById(R.id.eduTxtPass)).setText("clave");
        kiosk.findViewById(R.id.btEntrar).performClick();
        Screens.runUntilShown(kiosk, "Sesi\u00f3n iniciada como lector.");

        // A new process of the app signs in again with the kept session.
        AppHost.nextProcess();
        List<Activity> screens = Start.fromLauncher();
        kiosk = screens.get(screens.size() - 1);
        Screens.tile(kiosk, MenuAction.LOGIN);
        List<String> texts = Screens.runUntilShown(kiosk, "lector");
        assertTrue(texts.toString(), texts.contains("lector"));
        assertEquals("LOGOUT", String.valueOf(kiosk.findViewById(R.id.btEntrar).getTag()));
    }

    /** The toast the login's answer shows, once it has come back from the publisher's server. */
    private static String toast() throws Exception {
        ShadowToast.reset();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Screens.idle(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theSettingsOpenThePushTopicsAndOneSwitchedOffIsSavedAndSent() throws Exception {
        Activity kiosk = Screens.kiosk();
        Screens.tile(kiosk, MenuAction.SETTINGS);
        ListView settings = (ListView) ((FragmentActivity) kiosk).getSupportFragmentManager().findFragmentByTag("settings")
                .getView().findViewById(android.R.id.list);
        for (int i = 0; i < settings.getAdapter().getCount(); i++) {
            if ("Notificaciones".equals(String.valueOf(((Preference) settings.getAdapter().getItem(i)).getTitle()))) {
                settings.performItemClick(null, i, i);
            }
        }
        // The push-topics server's stand-in lists one category and its two topics.
        ListView topics = null;
        for (long end = System.currentTimeMillis() + 10000; (topics == null || topics.getAdapter() == null) && System.currentTimeMillis() < end; ) {
            Screens.idle(50);
            topics = (ListView) kiosk.findViewById(IdResources.fragment_pushnotifications_list);
        }
        assertEquals(3, topics.getAdapter().getCount());
        List<String> texts = Screens.texts(kiosk);
        assertTrue(texts.toString(), texts.contains("Portada") && texts.contains("Deportes"));

        topics.performItemClick(topics.getAdapter().getView(1, null, topics), 1, 0);
        ((FragmentActivity) kiosk).getSupportFragmentManager().popBackStack();
        Screens.idle(100);
        assertEquals("b/", AppHost.app().getSharedPreferences("galdaro", Context.MODE_PRIVATE).getString(Constants.PUSH_NOTIFICATION, null));
        // The choice goes to the collector as the library's event 21 (its id in bits 15-22 of a post's header).
        String sent = null;
        for (long end = System.currentTimeMillis() + 15000; sent == null && System.currentTimeMillis() < end; Screens.idle(100)) {
            for (String post : PublisherServer.getEvents()) {
                if (((Integer.parseInt(post.split("\\|")[1]) >>> 15) & 0xFF) == 21) {
                    sent = post;
                }
            }
        }
        assertTrue(sent, sent.endsWith("|b"));
    }

    @Test
    public void refreshReturnsToTheKioskEachTime() throws Exception {
        Activity kiosk = Screens.kiosk();
        for (int i = 0; i < 3; i++) {
            Screens.tile(kiosk, MenuAction.REFRESH);
            Activity splash = AppHost.launch(AppHost.started(10000));
            Intent next = AppHost.runUntilNextOrListed(splash, System.currentTimeMillis() + 10000);
            assertEquals(MultiCabeceraActivity.class.getName(), next.getComponent().getClassName());
            kiosk = AppHost.launch(next);
            List<String> texts = Screens.runUntilShown(kiosk, "Diario de Muestra");
            assertTrue(texts.toString(), texts.contains("Diario de Muestra"));
        }
    }

    @Test
    public void theToolsScreenSavesAKioskUrlThatTheNextStartLoads() throws Exception {
        Activity kiosk = Screens.kiosk();
        String url = AppConfig.getInstance().getQuiosco() + "?tools";

        Screens.tile(kiosk, MenuAction.TOOLS);
        Activity tools = AppHost.launch(AppHost.started(10000));
        assertEquals(HerramientasActivity.class, tools.getClass());
        ((EditText) tools.findViewById(R.id.kiosk_name)).setText("Prueba");
        ((EditText) tools.findViewById(R.id.kiosk_url)).setText(url);
        tools.findViewById(R.id.add_button).performClick();
        ListView list = (ListView) tools.findViewById(R.id.herramientasListView);
        list.performItemClick(null, 0, 0);
        tools.findViewById(R.id.changeQuiosco).performClick();

        Intent next = AppHost.started(10000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Activity splash = AppHost.launch(next);
        assertEquals(url, AppConfig.getInstance().getQuiosco());
        Activity kioskAgain = AppHost.launch(AppHost.runUntilNextOrListed(splash, System.currentTimeMillis() + 10000));
        List<String> texts = Screens.runUntilShown(kioskAgain, "Diario de Muestra");
        assertTrue(texts.toString(), texts.contains("Diario de Muestra"));
    }
}
