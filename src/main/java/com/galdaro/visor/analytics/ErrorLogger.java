/*
 * Implements the library's error listener, passing every reported exception to one static call.
 */
package com.galdaro.visor.analytics;

import com.galdaro.mas.android.library.v3.ErrorListener;

final class ErrorLogger implements ErrorListener {

	@Override
	public void onError(Exception e) {
		com.a.a.b_2.a(e);
	}
}
