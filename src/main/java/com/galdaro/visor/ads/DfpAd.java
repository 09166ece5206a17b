package com.galdaro.visor.ads;

import android.app.Activity;

/**
 * Implementación de AdLoader usando Google Double Click.
 *
 */
public class DfpAd extends AdLoader {

	/**
	 * Objeto que carga el anuncio.
	 */
	com.google.android.gms.ads.doubleclick.e interstitial;
	
	/**
	 * Objeto que escucha eventos de carga.
	 */
	private com.google.android.gms.ads.a_2 adListener;
	
	/**
	 * The activity is only passed on and is never kept in a field.
	 */
	public DfpAd(Activity activity, String idserver) {
		interstitial = new com.google.android.gms.ads.doubleclick.e(activity);
		interstitial.a(idserver);
		adListener = new DfpAdListener(this);
	}

	@Override
	public void load() {
		// Set before the request so that isLoading is true at once. DfpAdListener clears it later.
		loading = true;		
		com.google.android.gms.ads.doubleclick.b_2 request = new com.google.android.gms.ads.doubleclick.d().a();
		interstitial.a(request);
		// The listener holds this DfpAd and writes its loaded and loading flags.
		interstitial.a(adListener);
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	@Override
	public boolean isLoading() {
		return loading;
	}
}
