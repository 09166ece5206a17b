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
        String base = AppHost.start();
        startFlow();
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

}
