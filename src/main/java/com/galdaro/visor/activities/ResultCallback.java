/*
 * Callback for reporting a yes-or-no outcome through onResult.
 */
package com.galdaro.visor.activities;

public interface ResultCallback {
	public void onResult(boolean result);
}
