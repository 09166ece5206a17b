package com.galdaro.visor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdaro.mas.Host;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.metric.EventStore;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.security.impl.EncryptedPdfStorage;
import com.galdaro.visor.views.SingleViewPage;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import publisher.PublisherServer;
import pushprefs.PushTopicsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a device and the publisher would give it: the device's id, the publisher's server (the
 * stand-in on 127.0.0.1, at the port the app's configuration names) and the push-topics server's stand-in. A test class that uses it runs with
 * {@code @LazyApplication(LazyApplication.LazyLoad.ON)}, so that the app is created after the device has its id.
 */
public final class AppHost {

    public static final long TIMEOUT_MS = 30000;

    /** Starts the publisher's server and the app; returns the server's base URL (ends in "/"). */
    public static String start() throws Exception {
        return start(new File("stubs/publisher/content"));
    }

    /** The same, with the server serving the given folder of content. */
    public static String start(File content) throws Exception {
        restart();
        // A device has an ANDROID_ID before any app starts; Robolectric has none.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The publisher's server is up before the app starts, where the app's configuration points; the run's hosts
        // file maps its host to this machine.
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/IPVconfig.plist")), "UTF-8");
        Matcher kiosk = Pattern.compile("<key>quiosco</key>\\s*<string>([^<]*)").matcher(config);
        kiosk.find();
        String base = PublisherServer.start(content, URI.create(kiosk.group(1)).getPort());
        PushTopicsServer.start(new File("stubs/pushprefs/content"), 80);
        createProviders();
        // A device's storage has free space; Robolectric's has none until it is given some (1 GB here).
        ShadowStatFs.registerStats(ResourcesManager.getBasePath(), 262144, 262144, 262144);
        return base;
    }

    /** The app's singletons as a new process has them; the statics outlive a Robolectric test. */
    public static void restart() throws Exception {
        Host.restart();
        Host.set(AppConfig.class, null, "instance", null);
        Host.set(ResourcesManager.class, null, "instance", null);
        Host.set(DownloadManager.class, null, "instance", null);
        Host.set(EncryptedPdfStorage.class, null, "storage", null);
        Host.set(IPVDualPagerActivity.class, null, "firstVisit", true);
        Host.set(LoginManager.class, null, "instance", null);
        Host.set(BillingService.class, null, "instance", null);
        Host.set(BillingService.class, null, "instanceCount", 0);
        // A test's looper is dropped with the animations it was running; a new process has none.
        ValueAnimator.clearAllAnimations();
        Field metrics = MetricManager.class.getDeclaredField("instance");
        metrics.setAccessible(true);
        if (metrics.get(null) != null) {
            // Stops its event processing, as the app's reset does, and drops it.
            ((MetricManager) metrics.get(null)).reset();
        }
    }

    /** The app's next process: its singletons as new, then the app created again, as the device does at a start. */
    public static void nextProcess() throws Exception {
        restart();
        app().onCreate();
    }

    /**
     * A device creates the manifest's content providers when the app's process starts; Robolectric creates one only
     * when a resolver first asks for it, after the app has already built its content URIs from the provider.
     */
    public static void createProviders() {
        app().getContentResolver().acquireContentProviderClient(app().getPackageName()).release();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the screen an intent names. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, with the app's background work going on, until the screen starts another one (which
     * is returned) or lists items, or the time is out (both return null).
     */
    public static Intent runUntilNextOrListed(Activity screen, long end) throws Exception {
        while (!listsItems(screen.getWindow().getDecorView()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        ShadowLooper.idleMainLooper();
        return null;
    }

    /** Runs the main looper, with the app's background work going on, until a screen is started; returns its intent, or null when the time is out. */
    public static Intent started(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper, with the app's background work going on, until the metric processor has taken every stored event. */
    public static void runUntilMetricsTaken() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; EventStore.queryEvents(1) != null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The publication's cover once the price check has told its page that the issue is free, as a user waits for it. */
    public static View freeCover(Activity publication) throws Exception {
        View cover = publication.findViewById(R.id.publi_cover);
        ViewParent page = cover.getParent();
        while (!(page instanceof SingleViewPage)) {
            page = page.getParent();
        }
        Field purchased = SingleViewPage.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        for (long end = System.currentTimeMillis() + TIMEOUT_MS; !Boolean.TRUE.equals(purchased.get(page)) && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return cover;
    }

    static boolean listsItems(View view) {
        if (view instanceof AdapterView && view.isShown()) {
            return ((AdapterView<?>) view).getCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listsItems(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
