/*
 * Receives the flow manager's load result, possibly off the UI thread. It posts ErrorRunnable or
 * CompleteRunnable on the activity captured at click time so they can safely touch views and the
 * loading dialog.
 */
package com.galdaro.visor.fragments;

import android.support.v4.app.FragmentActivity;

import com.galdaro.visor.flowmanager.FlowCallbackAdapter;

class PublicationLoadCallback extends FlowCallbackAdapter {

	final PublicationListFragment fragment;
	final FragmentActivity activity;
	
	PublicationLoadCallback(PublicationListFragment fragment, FragmentActivity activity) {
		this.fragment=fragment;
		this.activity = activity;
	}

	@Override
	public void onError(Throwable e) {
		activity.runOnUiThread(new ErrorRunnable(this, e));
	}

	@Override
	public void onComplete() {
		activity.runOnUiThread(new CompleteRunnable(this));
	}
}
