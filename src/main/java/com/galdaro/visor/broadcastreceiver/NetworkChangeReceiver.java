package com.galdaro.visor.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galdaro.visor.application.VisorApp;

/**
 * Declared in the manifest for android.net.conn.CONNECTIVITY_CHANGE: hands the active network
 * state to VisorApp, which passes it on to its network observers.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		VisorApp.getInstance().onNetworkChanged(manager.getActiveNetworkInfo());
	}
}
