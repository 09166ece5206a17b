package com.galdaro.visor.backend;

import com.galdaro.mas.Host;
import com.galdaro.visor.AppHost;
import com.galdaro.visor.analytics.StartupInitializer;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.metric.EventProcessThread;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.settings.ConfigStore;
import com.galdaro.visor.util.XmlModelParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The publisher's build for these tests. The app reads its service URLs (URL.entitlementsService,
 * registrar_iphone, verify_transaction, mas_service) and the events it records (events) only from the configuration it is built with (the
 * APPLICATION_RESOURCE store, from assets/IPVconfig.plist): the global payload's plist goes to a more specific
 * store that those lookups never reach. The server's port is known only at run time, so the configuration the
 * app loads at start is given these URLs here, as a build for that server would hold them, before the
 * services that read them (LoginManager) start. It also names an interstitial ad (options.adserver), which
 * the global payload or an issue's could name as well.
 */
final class Backend {

    /** Starts the server and the app, configured with the server's services; returns the server's base URL. */
    static String start() throws Exception {
        String base = startApp();
        startFlow();
        return base;
    }

    /** The app with the server's services, before the kiosk's start: the metric processor waits for that. */
    static String startApp() throws Exception {
        return startApp(true);
    }

    /** As {@link #startApp()}; a build without the tools screen ({@code tools} false) tracks analytics for real. */
    static String startApp(boolean tools) throws Exception {
        reset();
        String base = AppHost.start();
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>URL</key><dict>"
                + "<key>quiosco</key><string>" + base + "tpus.xml</string>"
                + "<key>entitlementsService</key><string>" + base + "entitlements</string>"
                + "<key>registrar_iphone</key><string>" + base + "registrar</string>"
                + "<key>verify_transaction</key><string>" + base + "verify</string>"
                + "<key>mas_service</key><string>" + base + "registrareventos</string>"
                + "</dict><key>events</key><dict><key>allevents</key><true/></dict><key>options</key><dict><key>herramientas</key><" + tools + "/>"
                + "<key>adserver</key><dict><key>adname</key><string>googledfp</string>"
                + "<key>idserver</key><string>/0000/visor_intersticial</string></dict></dict></dict></plist>";
        store().setAppResources(XmlModelParser.parseStream(new ByteArrayInputStream(plist.getBytes("UTF-8"))));
        // The app's start read the asset configuration already; a build with these URLs has them from the start.
        Host.set(LoginManager.class, null, "instance", null);
        resetMetrics();
        // The analytics set-up of the start, with this configuration (collector, tracking rules).
        StartupInitializer.initialize(AppHost.app());
        return base;
    }

    static void startFlow() throws Exception {
        // The kiosk's start: the global payload and the catalogue, which give the flow its context.
        final CountDownLatch done = new CountDownLatch(1);
        VisorApp.getFlowManager().resetAsync(new FlowCallbackAdapter() {
            @Override
            public void onComplete() {
                done.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                done.countDown();
            }
        });
        done.await(20, TimeUnit.SECONDS);
    }

    /** The app's singletons as a new process has them; statics outlive a Robolectric test. */
    static void reset() throws Exception {
        Host.restart();
        Host.set(AppConfig.class, null, "instance", null);
        Host.set(LoginManager.class, null, "instance", null);
        Host.set(BillingService.class, null, "instance", null);
        Host.set(BillingService.class, null, "instanceCount", 0);
        resetMetrics();
    }

    /** Stops the metrics as the app's reset does, and waits for the processors to end. */
    static void resetMetrics() throws Exception {
        Field metrics = MetricManager.class.getDeclaredField("instance");
        metrics.setAccessible(true);
        if (metrics.get(null) != null) {
            ((MetricManager) metrics.get(null)).reset();
        }
        // A stopped processor still takes what is left in the table: let it end before the next app's events.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof EventProcessThread) {
                thread.join(5000);
            }
        }
    }

    static ConfigStore store() throws Exception {
        Field f = AppConfig.class.getDeclaredField("store");
        f.setAccessible(true);
        return (ConfigStore) f.get(AppConfig.getInstance());
    }

}
