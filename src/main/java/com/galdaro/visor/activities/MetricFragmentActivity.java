/*
 * Base activity that binds AppStateControllerService between onStart and onStop on SDKs below 14,
 * and shows any scheduled interstitial on each resume. Its static helpers send kiosk metrics:
 * interaction events go out at once, while a VISITKIOSKEND event is kept pending by
 * ensureKioskEndEvent and completed by sendKioskEnd with a destination.
 */
package com.galdaro.visor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.galdaro.visor.ads.AdSessionManager;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataWhat;
import com.galdaro.visor.services.AppStateControllerService;
import com.galdaro.visor.util.AndroidVersion;

import java.util.Date;

public class MetricFragmentActivity extends SherlockFragmentActivity {
	
	private ServiceConnection appStateConnection = new MetricServiceConnection(this);
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// onStop uses the same check, so a bind always has its matching unbind.
		if (AndroidVersion.sdkBelow14()) {
			
			// Forwards whether the activity was opened from a notification; the default is false.
			boolean cameFromNotification = getIntent().getBooleanExtra("fromNotification", false);
			Intent playIntent = new Intent(this, AppStateControllerService.class);
			playIntent.putExtra("fromNotification", cameFromNotification);
			bindService(playIntent, appStateConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		
		AdSessionManager.showScheduledInterstitial(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (AndroidVersion.sdkBelow14()) {
			
			unbindService(appStateConnection);
		}
	}

    // METRICA

    public static void sendKioskInteraction(boolean sendPubContext, String description) {

        // The interaction is sent at once. The page context is attached only when sendPubContext
        // is true.
        MetricEvent metricEvent = MetricManager.getInstance().createEvent(EventType.KIOSKINTERACTION);
        metricEvent.setEventData(new EventDataWhat(description));

        if (sendPubContext) {

            metricEvent.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
        }

        metricEvent.notifyCallback();
    }

    protected static void sendKioskEnd(String destination) {

        // If nothing is pending, nothing is sent. The take also removes the event, so a second
        // call does nothing until a new one is parked.
        MetricEvent pendingEventEndKiosk = MetricManager.getInstance().takePending(EventType.VISITKIOSKEND.getEventName());

        if (pendingEventEndKiosk != null) {

            Date now = new Date();
            pendingEventEndKiosk.getTimeCtx().setEnd(now);
            pendingEventEndKiosk.setEventData(new EventDataWhat(destination));
            pendingEventEndKiosk.notifyCallback();
        }
    }

    protected void ensureKioskEndEvent() {

        // An event already pending is kept, so its start time is not replaced by a later resume.
        if (!MetricManager.getInstance().hasPending(EventType.VISITKIOSKEND.getEventName())) { // No hay pendiente un VISITKIOSKEND, lo creo.

            MetricEvent visitEventEnd = MetricManager.getInstance().createEvent(EventType.VISITKIOSKEND);
            MetricManager.getInstance().putPending(EventType.VISITKIOSKEND.getEventName(), visitEventEnd);
        }
    }
}
