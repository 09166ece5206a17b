/*
 * Reacts to the app moving between foreground and background and to activities opened from
 * notifications. Going to the foreground cancels any pending flush, pushes a type 2 record
 * carrying the notification flag and sender id, unpauses paused lazy events and makes sure a
 * "deactivateunique" timespan record is running. Going to the background stops every lazy event
 * and schedules EventSyncTask 60 seconds later, so a return within that window keeps the events
 * alive. It also supplies the HTTP helpers NotificationLoader uses to fetch notification
 * parameters.
 */
package com.galdaro.mas.android.library.v3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.galdaro.mas.android.library.utils.ForegroundListener;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.model.TrackingRecord;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SessionTracker implements ForegroundListener {

    private EventManagerImpl manager;
    EventSyncTask syncTask;

    /**
     * Created on the first onBecameForeground, on the calling thread, together with syncTask;
     * onBecameBackground relies on that call having happened first.
     */
    Handler handler;
    private String fromNotificationKey = "fromNot";
    private String senderIdKey = "notSenderId";
    private String defaultValue = "";
    /**
     * Set to true by EventSyncTask once a flush has completed, and cleared again on the next
     * return to the foreground.
     */
    boolean synced = false;


    public SessionTracker(EventManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onBecameBackground() {
        Map<String, TrackingRecord> events = EventManagerImpl.getInstance().getLazyEvents();
        Iterator it = events.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TrackingRecord> pair = (Map.Entry<String, TrackingRecord>) it.next();
            pair.getValue().stop();
        }

        // 60 * 1000 ms is one minute; onBecameForeground removes this callback, so a return within
        // the minute cancels the flush.
        handler.postDelayed(syncTask, 60 * 1000);
    }

    @Override
    public void onBecameForeground(Activity activity) {
        if (handler == null) {
            handler = new Handler();
            syncTask = new EventSyncTask(this);
        }
        handler.removeCallbacks(syncTask);
        Bundle props;
        int id = 0;
        // The flag, the MAS_NOTIFICATION bundle and the sender id are all read from the intent of
        // the activity now in front.
        boolean fromNot = activity.getIntent().getBooleanExtra(fromNotificationKey, false);
        props = (Bundle) activity.getIntent().getParcelableExtra("MAS_NOTIFICATION");
        id = activity.getIntent().getIntExtra(senderIdKey, 0);
        TrackingRecord tracker = BaseTrackingRecord.create(2, true, new String[]{fromNotificationKey, senderIdKey});
        tracker.put(fromNotificationKey, (fromNot) ? "1" : "0");
        // The sender id goes in only when the notification bundle is present; the id itself
        // defaults to 0 when the extra is missing.
        if (props != null) {
            tracker.put(senderIdKey, id);
        }
        manager.pushEvent(tracker);

        Map<String, TrackingRecord> events = EventManagerImpl.getInstance().getLazyEvents();
        Iterator it = events.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TrackingRecord> pair = (Map.Entry<String, TrackingRecord>) it.next();
            TrackingRecord event = pair.getValue();
            // Records paused through group switching are unpaused as well, not only those affected
            // by going to the background.
            if (event.isPaused()) {
                event.unpause();
            }
        }

        if (synced) {
            synced = false;
        }
        // A new deactivation timespan is started only when none is registered under that key, so
        // repeated foreground changes do not register it twice.
        if (!manager.hasLazyEvent("deactivateunique")) {
            sendDeactivate(fromNot);
        }
    }


    @Override
    public void onActivityStarted(final Activity activity) {
        // The extras are removed before the loader starts, so a later start with the same intent
        // does not load the notification again.
        if (activity.getIntent().getBooleanExtra(fromNotificationKey, false)) {
            final Bundle p = (Bundle) activity.getIntent().getParcelableExtra("MAS_NOTIFICATION");
            activity.getIntent().removeExtra("MAS_NOTIFICATION");
            activity.getIntent().removeExtra(fromNotificationKey);
            new Thread(new NotificationLoader(this, p, activity)).start();
        }
    }


    private void sendDeactivate(boolean fromNot) {
        // Type 3 record timed from this moment; its timespan is recorded when it is later closed
        // and pushed, for example by EventSyncTask through stopAll.
        TrackingRecord timespan = BaseTrackingRecord.create(3, true, new String[]{"timespan", fromNotificationKey});
        timespan.start();
        timespan.put(fromNotificationKey, (fromNot) ? "1" : "0");
        manager.registerLazyEvent("deactivateunique", timespan);
    }

    /**
     * Crea un HttpClient con los timeouts correctos
     *
     * @return El HttpClient
     */
    final HttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        // Both the connection timeout and the socket read timeout are set to 5000 ms.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        return client;
    }

    /**
     * Equivalente a hacer un get desde el HttpClient
     *
     * @param client El cliente que envia la request
     * @param url    La url a cargar
     * @return La respuesta
     */
    final HttpResponse fetchUrl(HttpClient client, String url) throws IOException {
        HttpGet get = new HttpGet(url);
        return client.execute(get);
    }

    /**
     * Utilidad para validar el statusCode de la request
     */
    boolean isSuccessStatus(StatusLine status) {
        // Accepts 200 to 299 inclusive: 199 and 300 fail, 200 and 299 pass.
        return 199 < status.getStatusCode() && status.getStatusCode() < 300;
    }


}
