/*
 * Runnable that repeats the login with the given credentials, so HttpResourceLoader.refreshCookies
 * can run it on its own thread and join it.
 */
package com.galdaro.visor.download;

import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.account.AccountCredentials;

final class CookieUpdateTask implements Runnable {
	final AccountCredentials request;
	
	CookieUpdateTask(final AccountCredentials request) {
		this.request = request;
	}
	
	@Override
	public void run() {
		LoginManager.getInstance().doLogin(request, new CookieUpdateObserver(this));
	}
}
