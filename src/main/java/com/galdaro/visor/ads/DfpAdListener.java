/*
 * Registered on DfpAd's interstitial, it keeps DfpAd's loading and loaded flags in step and
 * forwards outcomes to its AdListener.
 */
package com.galdaro.visor.ads;

class DfpAdListener extends com.google.android.gms.ads.a_2 {
	
	final DfpAd owner;

	DfpAdListener(DfpAd dfp){
		owner = dfp;
	}
	
	@Override
	public void a() {
		// Sets loaded before calling interstitial.a().
		super.a();
		owner.loading = false;
		owner.loaded = true;
		owner.interstitial.a();
	}
	@Override
	public void b() {
		super.b();
	}
	
	@Override
	public void c() {
		super.c();
		// Flags are reset and onAdLoaded called only when a listener is set; otherwise both flags
		// keep their values.
		if(owner.listener != null){
			owner.loaded = false;
			owner.loading = false;
			owner.listener.onAdLoaded();
		}
	}
	@Override
	public void d() {
		super.d();
	}
	@Override
	public void a(int errorCode) {
		super.a(errorCode);
		// As in c(), the flags are left untouched when no listener is set.
		if(owner.listener != null){
			owner.loaded = false;
			owner.loading = false;
			owner.listener.onAdFailed();
		}
	}
}
