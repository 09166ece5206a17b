/*
 * Callback that SplashConfigListener passes to loadContextAsync: on completion it adds the
 * publication intent for splash.target to the task stack and launches it, and errors go to
 * handleError.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.flowmanager.FlowCallbackAdapter;

public class SplashStartListener extends FlowCallbackAdapter {

	final SplashActivity splash;
	
	public SplashStartListener(SplashActivity splash) {
		this.splash = splash;
	}

	@Override
	public void onError(Throwable error) {
		splash.handleError(error);
	}
	
	@Override
	public void onComplete() {
		splash.taskStack.addNextIntent(splash.getPublicationIntent(splash.target));
		splash.launchTaskStack();
	}

}
