/*
 * Passes the given NetworkInfo to every observer; setChanged must run first, or notifyObservers
 * skips the call.
 */
package com.galdaro.visor.broadcastreceiver;

import android.net.NetworkInfo;

import java.util.Observable;

public class NetworkObservable extends Observable {
	public NetworkObservable() {
	}

	public void notifyNetworkChanged(final NetworkInfo networkInfo) {
		setChanged();
		notifyObservers(networkInfo);
	}
}
