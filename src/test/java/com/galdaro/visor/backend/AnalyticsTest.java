package com.galdaro.visor.backend;

import android.app.Activity;
import android.os.Looper;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.analytics.StartupInitializer;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.settings.ConfigStore;
import com.galdaro.visor.xml.objects.Article;
import com.galdaro.visor.xml.objects.ButtonItem;
import com.longevitysoft.android.b.a.a.d;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import publisher.PublisherServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Analytics events through AnalyticsEvents, the library's tracking rules and its sender, to the collector. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AnalyticsTest {

    @After
    public void tearDown() throws Exception {
        AppHost.restart();
    }

    /** The app goes to the background: the library ends its session and sends; returns the event ids and values. */
    static String collected() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        // Each POST is "0|header|...|digest|values", the event id in bits 15-22 of the header.
        Map<Integer, String> sent = new TreeMap<Integer, String>();
        for (long end = System.currentTimeMillis() + 30000; !sent.containsKey(3) && System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (String post : PublisherServer.getEvents()) {
                String[] fields = post.split("\\|", -1);
                sent.put((Integer.parseInt(fields[1]) >>> 15) & 0xFF, fields.length > 7 ? fields[7] : "");
            }
        }
        return sent.toString();
    }

    @Test
    public void aButtonTapReachesTheCollectorAndAPageReadUnderThreeSecondsDoesNot() throws Exception {
        // A build without the tools screen: the shipped configuration with its flag off when the start sets up tracking.
        AppHost.start();
        Field store = AppConfig.class.getDeclaredField("store");
        store.setAccessible(true);
        Field app = ConfigStore.class.getDeclaredField("appResources");
        app.setAccessible(true);
        ((d) ((d) app.get(store.get(AppConfig.getInstance()))).a("options")).a().remove("herramientas");
        StartupInitializer.initialize(AppHost.app());
        AnalyticsEvents.startReadPage();
        AnalyticsEvents.flushReadPage();
        AnalyticsEvents.sendCustomButtonClick("Tienda", "http://127.0.0.1/tienda");
        // A hotspot button of no group, as the reader's button view sends it when tapped, outside any publication.
        ButtonItem hotspot = new ButtonItem();
        hotspot.setArticles(new Article[0]);
        AnalyticsEvents.sendHotspot(new PubContext(), hotspot);

        String sent = collected();
        assertTrue(sent, sent.contains("16="));
        // The device record (id 1), which carries the push registration, reaches the publisher too.
        assertTrue(sent, sent.contains("1="));
        assertTrue(sent, sent.contains("24=Tienda"));
        assertFalse(sent, sent.matches(".*\\b6=.*"));
    }

    @Test
    public void theToolsBuildKeepsItsEventsToItself() throws Exception {
        AppHost.start();
        AnalyticsEvents.sendCustomButtonClick("Tienda", "http://127.0.0.1/tienda");

        String sent = collected();
        assertTrue(sent, sent.contains("3="));
        assertFalse(sent, sent.contains("24="));
    }
}
