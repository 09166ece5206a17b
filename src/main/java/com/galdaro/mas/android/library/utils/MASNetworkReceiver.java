/*
 * Keeps the current network type up to date from connectivity and Wi-Fi state broadcasts, and lets
 * threads block until a connection exists. create checks the network-state permission, then the
 * constructor registers the receiver for both actions and takes an initial reading. onReceive
 * rereads the type under the lock and wakes every waiter, and awaitConnection waits on the same
 * condition until the type is no longer TYPE_NOT_CONNECTED.
 */
package com.galdaro.mas.android.library.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class MASNetworkReceiver extends BroadcastReceiver {
    private NetworkType networkType;
    private Context context;

    private MASNetworkReceiver(Context context){
        this.context = context;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.registerReceiver(this, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        this.networkType = detectNetworkType(context);
    }

    public static MASNetworkReceiver create(Context context) {
        if (!AppInfo.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            throw new SecurityException("No se tiene acceso al permiso " + Manifest.permission.ACCESS_NETWORK_STATE);
        }

        return new MASNetworkReceiver(context);
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    /**
     * Any active network other than Wi-Fi or mobile, such as Ethernet, is reported as
     * TYPE_NOT_CONNECTED, as is having no active network.
     */
    private synchronized NetworkType detectNetworkType(Context context) {
        NetworkType detectedNetworkType = NetworkType.TYPE_NOT_CONNECTED;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null) {
            if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                detectedNetworkType = NetworkType.TYPE_WIFI;
            } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
                detectedNetworkType = NetworkType.TYPE_MOBILE;
            }
        }

        return detectedNetworkType;
    }

    /**
     * Non-fair lock; onReceive and awaitConnection share it so an update cannot slip in between
     * the connection check and the wait.
     */
    private ReentrantLock lock = new ReentrantLock(false);
    private Condition connectionChanged = lock.newCondition();

    @Override
    public void onReceive(Context context, Intent intent) {
        lock.lock();
        try {
            this.networkType = detectNetworkType(context);
            // Every waiter is woken per broadcast.
            connectionChanged.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public boolean awaitConnection() {
        lock.lock();
        try {
            // The loop rechecks after each wake-up, since a broadcast may still report no
            // connection or a wake-up may be spurious.
            while (networkType == NetworkType.TYPE_NOT_CONNECTED) {
                try {
                    connectionChanged.await();
                } catch (InterruptedException e) {
                    // Passes one signal on to another waiter before giving up with false.
                    connectionChanged.signal();
                    return false;
                }
            }
        } finally {
            lock.unlock();
        }
        return true;
    }

}
