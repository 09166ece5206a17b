/*
 * Notifies its observers with no argument; setChanged comes first because notifyObservers does
 * nothing unless the object is marked changed.
 */
package com.galdaro.visor.broadcastreceiver;

import java.util.Observable;

public class EventObservable extends Observable {

	public EventObservable() {
	}

	public void notifyListeners() {
		setChanged();
		notifyObservers();
	}

}
