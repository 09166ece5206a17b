/*
 * Background request that asks the push server for this device's entry, built from the app key and
 * the device UUID. doInBackground runs the GET off the UI thread. onPostExecute then shows the
 * reply in the fragment's debug text view on the UI thread and makes that text tappable through an
 * UnlockClickListener.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.galdaro.mas.android.library.device.DeviceIdentifier;
import com.galdaro.mas.android.library.v3.EventManagerImpl;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SendDeviceTask extends AsyncTask {
    final NotificationFragment fragment;

    public SendDeviceTask(final NotificationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendDeviceId((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.showResponse((String) o);
    }

    protected String sendDeviceId(Void... voids){
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, Constants.TIMEOUT);
        // Both timeouts are 5000 ms, as in NotificationHttpClient.
        HttpConnectionParams.setSoTimeout(httpParams, Constants.TIMEOUT);
        HttpGet get = new HttpGet(Constants.SERVER_PATH + EventManagerImpl.getInstance().getAppKey() + "/0/" + DeviceIdentifier.getUuid());
        HttpResponse response = null;
        try {
            response = client.execute(get);
            // Only a 2xx body is returned; any other status or any exception yields an empty
            // string.
            if(199 < response.getStatusLine().getStatusCode() && response.getStatusLine().getStatusCode() < 300) {
                return Utils.readStream(response.getEntity().getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs even for an empty response, so the text view becomes visible and clickable regardless.
     */
    protected void showResponse(String response){
        Log.d("LOGTAG", "response : " + response);
        fragment.deviceIdText.setText(response);
        fragment.deviceIdText.setVisibility(View.VISIBLE);
        fragment.deviceIdText.setOnClickListener(new UnlockClickListener(this));
    }
}
