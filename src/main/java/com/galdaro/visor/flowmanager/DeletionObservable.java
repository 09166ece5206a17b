/*
 * Observable that reports each issue deletion to the observers FlowManager registers.
 */
package com.galdaro.visor.flowmanager;

import java.util.Observable;

class DeletionObservable extends Observable {
	final FlowManager flowManager;
	DeletionObservable( final FlowManager flowManager ) {
		super();
		this.flowManager = flowManager;
	}
	/**
	 * Calls setChanged first because Observable.notifyObservers otherwise does nothing, so every
	 * call reaches the observers.
	 */
	public void notifyObservers(Object data) {
		this.setChanged();
		super.notifyObservers(data);
	}

}
