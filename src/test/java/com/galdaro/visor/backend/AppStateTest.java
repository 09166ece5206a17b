package com.galdaro.visor.backend;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.DownloadTable;
import com.galdaro.visor.database.DownloadsRepository;
import com.galdaro.visor.metric.EventRecord;
import com.galdaro.visor.metric.EventStore;
import com.galdaro.visor.services.AppStateControllerService;
import com.galdaro.visor.services.AutoDeleteService;
import com.galdaro.visor.util.DateFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's state: activation metrics with the foreground and the screen, network changes, and the deletion of old downloads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStateTest {

    @After
    public void tearDown() throws Exception {
        AppHost.restart();
    }

    /** The event types stored so far, in order (the metric processor waits for the kiosk's start). */
    static List<String> events() {
        List<String> types = new ArrayList<String>();
        List<?> records = EventStore.queryEvents(1);
        for (Object record : records == null ? new ArrayList<Object>() : records) {
            String json = ((EventRecord) record).getJson();
            int start = json.indexOf("<metricevent type=\"") + 19;
            types.add(json.substring(start, json.indexOf('"', start)));
        }
        return types;
    }

    @Test
    public void theBoundStateServiceDeactivatesWithTheScreenOffAndActivatesWithItOn() throws Exception {
        AppHost.start();
        ServiceController<AppStateControllerService> service =
                Robolectric.buildService(AppStateControllerService.class).create().bind();
        assertEquals("[appactivate]", events().toString());

        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals("[appactivate, appdesactivate, appactivate]", events().toString());

        service.unbind();
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertEquals("[appactivate, appdesactivate, appactivate, appdesactivate]", events().toString());
    }

    @Test
    public void goingToTheBackgroundDeactivatesAndComingBackActivatesAndAsksForAnInterstitial() throws Exception {
        AppHost.start();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("[appactivate]", events().toString());

        screen.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[appactivate, appdesactivate]", events().toString());

        screen.resume();
        assertEquals("[appactivate, appdesactivate, appactivate]", events().toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppHost.app()).contains("interstitialReloadTime"));
    }

    @Test
    public void aConnectivityChangeReachesTheAppsNetworkObservers() throws Exception {
        AppHost.start();
        final List<Object> told = new ArrayList<Object>();
        VisorApp.getInstance().addNetworkObserver(new Observer() {
            @Override
            public void update(Observable observable, Object network) {
                told.add(network);
            }
        });

        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        assertEquals(1, told.size());
        assertTrue(((NetworkInfo) told.get(0)).isConnected());
    }

    @Test
    public void theStartDeletesUnlockedIssuesOlderThanTheSettingsSay() throws Exception {
        AppHost.start();
        Intent deletion = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(AutoDeleteService.class.getName(), deletion.getComponent().getClassName());

        long day = 24 * 3600 * 1000L;
        download("viejo", new Date(System.currentTimeMillis() - 10 * day));
        download("guardado", new Date(System.currentTimeMillis() - 10 * day));
        DownloadsRepository.setLocked("guardado", true);
        download("nuevo", new Date(System.currentTimeMillis() - 2 * day));
        PreferenceManager.getDefaultSharedPreferences(AppHost.app()).edit()
                .putBoolean("pref_key_auto_delete", true)
                .putString("pref_key_auto_delete_time_lapse", "7")
                .putString("pref_key_auto_delete_date_type", "1").commit();

        Robolectric.buildService(AutoDeleteService.class, deletion).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (downloads().size() == 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("[guardado, nuevo]", downloads().toString());
        assertEquals("[issuedeletion]", events().toString());
    }

    static List<String> downloads() {
        Cursor c = AppHost.app().getContentResolver().query(DownloadTable.downloadUri, new String[] {"internalId"},
                null, null, "internalId");
        List<String> ids = new ArrayList<String>();
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    static void download(String id, Date published) {
        ContentValues values = new ContentValues();
        values.put("publicationdate", DateFormatter.formatDate(published));
        values.put("issuepath", id);
        values.put("pubctx", "{}");
        DownloadsRepository.insertDownload(id, values);
    }
}
