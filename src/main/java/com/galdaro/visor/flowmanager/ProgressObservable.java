/*
 * Observable that relays FlowManager progress updates to the observers added through it.
 */
package com.galdaro.visor.flowmanager;

import java.util.Observable;

class ProgressObservable extends Observable {
	final FlowManager flowManager;
	ProgressObservable( final FlowManager flowManager ) {
		super();
		this.flowManager = flowManager;
	}
	/**
	 * Calls setChanged first because Observable.notifyObservers otherwise skips delivery; this
	 * makes every progress update reach the observers.
	 */
	public void notifyObservers(Object data) {
		this.setChanged();
		super.notifyObservers(data);
	}

}
