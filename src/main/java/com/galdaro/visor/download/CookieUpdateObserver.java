/*
 * Receives the login result of a cookie refresh and records in HttpResourceLoader.lastCookieUpdate
 * when the next refresh is due.
 */
package com.galdaro.visor.download;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.Logger;

import java.util.Observable;
import java.util.Observer;

class CookieUpdateObserver implements Observer {
	final CookieUpdateTask task;
	
	CookieUpdateObserver(final CookieUpdateTask task) {
		this.task = task;
	}
	
	@Override
	public void update(Observable o, Object arg) {
		// The argument is cast and unboxed, so anything other than a non-null Integer throws here.
		Integer result = (Integer)arg;
		
		// 1 indica que el login se ha completado correctamente
		if (result.intValue() != 1) {
			Logger.logError("HTTPResourceLoader", "Error en la actualización de cookies con el servidor.");
			// Clearing the date makes the next refreshCookies call wait for any login and
			// recompute the date from the store.
			HttpResourceLoader.lastCookieUpdate = null;
		} else {
			// The earliest cookie expiry becomes the next refresh time. It is null if no cookie
			// has an expiry.
			HttpResourceLoader.lastCookieUpdate = HttpResourceLoader.latestCookieExpiry(VisorApp.getInstance().getCookieStore());
			Logger.logInfo("HTTPResourceLoader", "Cookies actualizadas, la próxima actualización en " +
					String.valueOf(HttpResourceLoader.lastCookieUpdate)); 
		}
	}
}
