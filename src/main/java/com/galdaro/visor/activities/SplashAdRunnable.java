/*
 * Posted to the UI thread by SplashConfigListener.onCancel, it stops the splash loading. When
 * AppConfig has ad servers, it prepares the ad screen, starts an ad load with the splash activity
 * as listener, and records the interstitial time in preferences.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.ads.AdLoader;
import com.galdaro.visor.ads.AdSessionManager;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.Logger;

import java.util.HashMap;

class SplashAdRunnable implements Runnable {

	final SplashConfigListener owner;
	
	SplashAdRunnable(SplashConfigListener listener){
		this.owner = listener;
	}
	
	@Override
	public void run() {
		owner.splash.stopLoading();
		HashMap<String, String> servers = AppConfig.getInstance().getAdServers();
		if(servers != null){
			owner.splash.prepareAdScreen();
			String servername = servers.get("adname");
			String idserver = servers.get("idserver");
			// Both keys are required; if either is missing the problem is reported and no ad is
			// loaded.
			if(servername != null && idserver != null){
				owner.splash.adLoader = AdLoader.create(owner.splash, servername, idserver);
				// create returns null for unsupported server names.
				if(owner.splash.adLoader != null){
					owner.splash.adLoader.setListener(owner.splash);
					owner.splash.adLoader.load();
					AdSessionManager.recordInterstitialShown(owner.splash);
				}
			}
			else {
				Logger.reportWtf("SplashActivity", "Especificado mostrar publicidad pero servername o idserver es null.");
			}
		}
	}
}
