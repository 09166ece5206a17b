/*
 * StateRestorable for ProtecFragmentActivity that ignores the saved Parcelable. On restore it
 * returns to the splash screen through VisorApp, but only when a network is available; otherwise
 * it does nothing.
 */
package com.galdaro.visor.activities;

import android.os.Parcelable;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.StateRestorable;

class SessionCallback
		implements StateRestorable
{

	final ProtecFragmentActivity activity;

	SessionCallback(ProtecFragmentActivity protecfragmentactivity)
	{
		activity = protecfragmentactivity;
	}

	@Override
	public void restoreState(Parcelable parcelable)
	{
		if (NetworkUtils.isNetworkAvailable())
			VisorApp.getInstance().returnToSplash(activity, false);
	}
}
