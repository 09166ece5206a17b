/*
 * Obtains device locations through Google Play services and hands them to a LocationCallback. A
 * request creates and connects a LocationClient; on connect the last known location is delivered
 * and a single balanced-accuracy update is requested; when that update arrives it is delivered,
 * and the client is disconnected and cleared so the next request can start. A Timer drives
 * LocationCheckTask to repeat requests, and lock guards locationClient because the timer thread
 * and the client callbacks both change it.
 */
package com.galdaro.mas.android.library.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;

import java.util.Timer;

public class LocationTracker
        implements LocationListener, GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener {

    private Object lock = new Object();

    private LocationCallback listener;

    private boolean loggingEnabled = false;

    private Location lastLocation;

    private LocationClient locationClient;

    long lastRequestTime;

    Timer timer;

    private String logTag = "LocationManager";

    private Context context;

    public LocationTracker(Context context) {
        // If Play services is unavailable nothing is set up: context and timer stay null and no
        // location is ever requested.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            log("Google Play services is available.");
            this.context = context;
            requestLocation();
            timer = new Timer();
            timer.schedule(new LocationCheckTask(this), 1000 * 60);
        }
    }

    public void setListener(LocationCallback listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while a client exists, so at most one connection is in progress;
     * lastRequestTime is set only when a new client is started, and that is the time
     * LocationCheckTask compares against.
     */
    final void requestLocation() {
        synchronized (lock) {
            if (locationClient == null) {
                lastRequestTime = System.currentTimeMillis();
                log("Requesting location.");
                locationClient = new LocationClient(context, this, this);
                locationClient.connect();
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        log("On Connected  [connectionHint=" + bundle + "]");

        // The last known location is delivered before the fresh update, so the listener can be
        // called twice per request.
        lastLocation = locationClient.getLastLocation();

        if (listener != null) {
            listener.onLocationAvailable(lastLocation);
        }

        LocationRequest locationRequest = LocationRequest.create();

        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(20000);
        // One update only; onLocationChanged then disconnects and clears the client.
        locationRequest.setNumUpdates(1);

        if (locationClient.isConnected()){
            locationClient.requestLocationUpdates(locationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        log("On Location Changed: " + location);
        log("Location received.");
        lastLocation = location;
        if (listener != null) {
            listener.onLocationAvailable(lastLocation);
        }

        synchronized (lock) {
            locationClient.disconnect();
            locationClient = null;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        log("On Connection Failed");
        synchronized (lock) {
            // Clearing the client lets the next timer check start a new connection attempt.
            locationClient = null;
        }
    }

    @Override
    public void onDisconnected() {
        log("On Disconnected");
    }

    @Override
    public void onProviderDisabled(String provider) {
        log("On Provider Disabled: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        log("On Provider Enabled: " + provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        log("On Status Changed [provider=" + provider + "; status=" + status + "; extras=" + extras + " ]");
    }

    @Override
    protected void finalize() throws Throwable {
        if (locationClient != null) {
            if (locationClient.isConnected()) {
                locationClient.disconnect();
            }
            locationClient = null;
            timer.cancel();
        }
        super.finalize();
    }

    public void log(String log) {
        if (loggingEnabled) {
            Log.d(logTag, log);
        }
    }
}
