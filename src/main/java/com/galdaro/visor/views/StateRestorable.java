package com.galdaro.visor.views;

import android.os.Parcelable;

/**
 * StateRestorable defines an interface which can be implemented in order to restore the objects state
 * 
 */
public interface StateRestorable {

	/**
	 * Receives a Parcelable previously produced for the object and reapplies it.
	 */
	public void restoreState(Parcelable state);

}
