package com.galdaro.visor.backend;

import com.galdaro.visor.AppHost;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part for these tests: the app started as a device starts it, with the publisher's stand-in listening where
 * the app's own configuration (assets/IPVconfig.plist) names its services.
 */
final class Backend {

    /** Starts the server and the app, then the kiosk's flow; returns the server's base URL. */
    static String start() throws Exception {
        String base = startApp();
        startFlow();
        return base;
    }

    /** The app, before the kiosk's start: the metric processor waits for that. */
    static String startApp() throws Exception {
        return AppHost.start();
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
        AppHost.restart();
    }

}
