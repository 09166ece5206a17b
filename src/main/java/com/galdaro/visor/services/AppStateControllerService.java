/*
 * Service that records app activation metrics while it is bound and watches screen on/off
 * broadcasts through a ScreenStateReceiver. Binding creates the service, and onCreate logs an
 * activation and registers the receiver. Each activation sends an APPACTIVATE event at once and
 * parks an APPDESACTIVATE event as pending in MetricManager. Unbinding, or a later markDeactivated
 * call, takes that pending event, stamps its end time and sends it.
 */
package com.galdaro.visor.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;

import java.util.Date;

public class AppStateControllerService extends Service {

    private boolean fromNotification = false;

    private BroadcastReceiver screenReceiver;

    /**
     * Handed to every client in onBind; it carries this service instance.
     */
    private final IBinder binder = new AppStateBinder(this);

    public AppStateControllerService() {
        super();
        screenReceiver = new ScreenStateReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reads as not coming from a notification.
        fromNotification = intent != null && intent.getBooleanExtra("fromNotification", false);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activateCurrent();

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // Paired with the unregisterReceiver call in onUnbind, so a bind/unbind cycle leaves no
        // receiver registered.
        registerReceiver(screenReceiver, screenFilter);
    }

    final void activateCurrent() {
        activateApp(fromNotification);
    }

    final void deactivateCurrent() {
        markDeactivated();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        deactivateCurrent();
        unregisterReceiver(screenReceiver);
        // Returning false means onRebind won't be called if a client binds again.
        return false;
    }

    /**
     * The deactivation event is created here, at activation time, so its time context starts now
     * and markDeactivated only needs to set the end.
     */
    public static void activateApp(boolean isActivityActive) {
        MetricManager.getInstance().createEvent(EventType.APPACTIVATE).notifyCallback();
        deactivateApp();
        VisorApp.getInstance().notifyStateObservers();
    }

    public static void deactivateApp() {
        MetricEvent event = MetricManager.getInstance().createEvent(EventType.APPDESACTIVATE);
        MetricManager.getInstance().putPending(EventType.APPDESACTIVATE.getEventName(), event);
    }

    public static void markDeactivated() {
        // takePending returns null when no activation is open, so a second call in a row sends
        // nothing.
        MetricEvent event = MetricManager.getInstance().takePending(
                EventType.APPDESACTIVATE.getEventName());

        if (event != null) {
            event.getTimeCtx().setEnd(new Date());
            event.notifyCallback();
        }
    }
}
