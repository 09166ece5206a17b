/*
 * Runs on its own thread to turn the notification extras of a launching intent into a
 * MASNotification and hand it to the UI thread. The payload is JSON under the bundle key "p". When
 * its "f" field equals 1, the parameters are fetched from the notification server by the id in
 * "n", using SessionTracker's HTTP helpers, and stored back into the payload before the
 * notification is built. Any failure is printed and the notification is dropped.
 */
package com.galdaro.mas.android.library.v3;

import android.app.Activity;
import android.os.Bundle;

import com.galdaro.mas.android.library.v3.model.notification.MASNotification;
import com.galdaro.mas.android.library.v3.notifications.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.json.JSONObject;

class NotificationLoader implements Runnable {

    final Bundle extras;
    final SessionTracker tracker;
    final Activity activity;

    NotificationLoader(SessionTracker tracker, Bundle p, Activity activity) {
        this.tracker = tracker;
        this.extras = p;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject json = null;
            MASNotification notif;
            json = new JSONObject(extras.getString("p"));
            if (json.has("f") && json.getInt("f") == 1) { // Los parametros se descargan del servidor
                HttpClient client = tracker.createHttpClient();
                HttpResponse response = tracker.fetchUrl(client, "https://notifications.example/devicerequest/notificationparameters/" + json.getInt("n"));
                // A response outside 200 to 299 ends the task silently, so no notification is
                // shown: 204 continues, 304 stops here.
                if (!tracker.isSuccessStatus(response.getStatusLine())) {
                    return;
                }
                json.put("v", Utils.readStream(response.getEntity().getContent()));
                // The updated JSON must be written back into the bundle because
                // MASNotification.fromBundle builds the notification from the bundle, not from
                // this object.
                extras.putString("p", json.toString());
                notif = MASNotification.fromBundle(extras);
            } else {
                notif = MASNotification.fromBundle(extras);
            }
            // Dispatch happens on the UI thread because the handler or default open acts on the
            // activity.
            activity.runOnUiThread(new NotificationDispatcher(this, notif));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
