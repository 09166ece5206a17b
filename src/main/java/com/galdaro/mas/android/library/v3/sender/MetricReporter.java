package com.galdaro.mas.android.library.v3.sender;

import android.content.Context;
import android.location.Location;

import com.galdaro.mas.android.library.utils.LocationCallback;
import com.galdaro.mas.android.library.utils.LocationTracker;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.model.LogEntry;
import com.galdaro.mas.android.library.v3.model.codec.MetricSerializer;
import com.galdaro.mas.android.library.v3.queue.BlockingEventQueue;
import com.galdaro.mas.android.library.v3.queue.EventQueue;

import java.util.Locale;

public class MetricReporter implements LocationCallback {

    private EventQueue queue;
    private SenderThread sender;
    private LocationTracker locationProvider;
    private String lastLocation;

    /**
     * The sender is started here, waiting 20 seconds or until the first location callback before
     * sending.
     */
    public MetricReporter(Context context, String apiKey, String appId, boolean fakeTarget) {
        queue = new BlockingEventQueue(context);
        // SenderThread takes appId first, so apiKey and appId are passed in swapped order.
        sender = new SenderThread(apiKey, appId, queue, context, fakeTarget);
        sender.setDelay(20000L);
        sender.start();
        locationProvider = new LocationTracker(context);
        locationProvider.setListener(this);
    }

    public void setUrl(String url) {
        sender.setUrl(url);
    }

    /**
     * Save and event for sending
     *
     * @param event Valid metric event
     */
    public void save(BaseTrackingRecord event) {
        if (event.isEnabled()) {
            // lastLocation is null until the first location fix; the event then carries no
            // position.
            event.setPosition(lastLocation);
        }
        LogEntry entry = MetricSerializer.toLogEntry(event);
        // Persisted through the database, unlike offer(), which keeps the event in memory only.
        queue.save(entry);
    }

    /**
     * Add a event for sending
     *
     * @param event Valid metric event
     */
    public void offer(BaseTrackingRecord event) {
        if (event.isEnabled()) {
            event.setPosition(lastLocation);
        }
        LogEntry entry = MetricSerializer.toLogEntry(event);
        queue.offer(entry);
    }

    /**
     * Replace a stored event and queue it for sending
     *
     * @param event Valid metric event
     */
    public void replace(BaseTrackingRecord event) {
        if (event.isEnabled()) {
            event.setPosition(lastLocation);
        }
        LogEntry entry = MetricSerializer.toLogEntry(event);
        queue.replace(entry);
    }

    @Override
    public void onLocationAvailable(Location location) {
        if (location != null) {
            lastLocation = String.format(Locale.US, "%f, %f", location.getLatitude(), location.getLongitude());
            // Stamps the fix onto events from the last 5 minutes (300000 ms).
            queue.updatePosition(lastLocation, 5 * 60 * 1000);
        }
        // Called even when location is null, so any callback ends the initial delay.
        sender.wake();
    }

}
