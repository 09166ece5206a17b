/*
 * Callback with a single onEvent method that takes no arguments and returns nothing.
 */
package com.galdaro.visor.metric.context;

public interface EventHandler {
	void onEvent();
}
