/*
 * Handles a failed publication load on the UI thread according to the kind of error. Retryable
 * errors relaunch the current activity with its own intent, and an XmlParseException opens
 * CabeceraActivity flagged as an old version. Any other error is reported and shown as a short
 * toast, and in every case the loading dialog is dismissed at the end.
 */
package com.galdaro.visor.fragments;

import android.content.Intent;
import android.widget.Toast;

import com.galdaro.visor.activities.CabeceraActivity;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.xml.base.XmlParseException;

class ErrorRunnable implements Runnable {

	final PublicationLoadCallback callback;
	final Throwable error;
	
	ErrorRunnable(PublicationLoadCallback loadCallback, Throwable e) {
		callback=loadCallback;
		error=e;
	}

	@Override
	public void run() {
		// This check comes first, so an error that is both retryable and a parse error takes the
		// relaunch path.
		if (NetworkUtils.isRetryable(error)) {
			if (NetworkUtils.isNotFound(error)) {
				Logger.reportWtfWithThrowable("KioskFragment", "ipad_publications not found", error);
			}
			Intent intent = callback.activity.getIntent();
			callback.activity.finish();
			callback.activity.startActivity(intent);
		} else if(error instanceof XmlParseException){
			Intent intent = new Intent(callback.activity, CabeceraActivity.class)
							.putExtra("SHOW_BACK", true)
							.putExtra("oldVersion", true);
			callback.activity.startActivity(intent);
		} else {
			Logger.reportWtfWithThrowable("KioskFragment", "Exception was not caught", error);
			String errorString = ResourceHelper
					.resolveResourceName("literal_login_error_http");
			Toast.makeText(callback.fragment.getActivity(),errorString, Toast.LENGTH_SHORT).show();
		}
		// Goes through dismissLoading, so when no dialog is found the pending-dismiss flag is set
		// instead.
		LoadingDialogFragment.dismissLoading(callback.fragment.getFragmentManager());
	}
}
