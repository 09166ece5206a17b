/*
 * Runs on the UI thread after a publication context finishes loading. If the loading dialog is
 * still shown, it opens CabeceraActivity with the back-button flag and then dismisses the dialog.
 */
package com.galdaro.visor.fragments;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.galdaro.visor.activities.CabeceraActivity;

class CompleteRunnable implements Runnable {

	final PublicationLoadCallback callback;
	
	CompleteRunnable(PublicationLoadCallback loadCallback) {
		callback = loadCallback;
	}

	@Override
	public void run() {
		DialogFragment loading = LoadingDialogFragment.findLoading(callback.activity.getSupportFragmentManager());
		// If the dialog is already gone, nothing is opened, so this navigation depends on the
		// dialog still being attached.
		if (loading != null) {
			Intent intent = new Intent(callback.activity, CabeceraActivity.class).putExtra("SHOW_BACK", true);
			callback.activity.startActivity(intent);
			loading.dismiss();
		}
	}
}
