package com.galdaro.visor.backend;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galdaro.mas.android.library.v3.gcm.GCMIntentService;
import com.galdaro.visor.AppHost;
import com.galdaro.visor.Start;
import com.galdaro.visor.activities.MultiCabeceraActivity;
import com.galdaro.visor.activities.SplashActivity;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import publisher.PublisherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start with the publisher's services, push and an interstitial ad configured. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ServicesStartTest {

    @After
    public void tearDown() throws Exception {
        AppHost.restart();
    }

    @Test
    public void theSplashRegistersTheDeviceAsksForAnAdThatNeverLoadsAndGoesOnToTheKiosk() throws Exception {
        AppHost.start();
        List<Activity> screens = Start.fromLauncher();

        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertEquals(MultiCabeceraActivity.class, screens.get(screens.size() - 1).getClass());
        assertTrue(AppHost.visibleTexts(screens.get(screens.size() - 1).getWindow().getDecorView())
                .contains("Diario de Muestra"));
        // The login thread that the start runs registered the device (the downloads waited for it).
        assertFalse(PublisherServer.getDevices().isEmpty());
        // The splash asked for its interstitial, which failed, and the splash went on, opening its screens once.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppHost.app()).contains("interstitialReloadTime"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, screens.size());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void theGcmServiceGetsAnIdThatTheNextStartRegistersWithThePublisher() throws Exception {
        AppHost.start();
        Start.fromLauncher();
        // The host's part: Android runs the GCM service that the registration's answer started.
        Intent registration = shadowOf(AppHost.app()).getNextStartedService();
        while (registration != null && !GCMIntentService.class.getName().equals(registration.getComponent().getClassName())) {
            registration = shadowOf(AppHost.app()).getNextStartedService();
        }
        Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 10000; GCMRegistrar.d(AppHost.app()).isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals("000000000000:9774d56d682e549c", GCMRegistrar.d(AppHost.app()));

        // The next process's start sends the publisher that token with the app's id.
        AppHost.nextProcess();
        for (long end = System.currentTimeMillis() + 10000; !PublisherServer.getPushRegistrations().contains("visor:000000000000:9774d56d682e549c")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(PublisherServer.getPushRegistrations().toString(),
                PublisherServer.getPushRegistrations().contains("visor:000000000000:9774d56d682e549c"));
    }
}
