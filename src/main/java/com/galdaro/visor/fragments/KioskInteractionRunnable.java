/*
 * Runnable that sends a kiosk interaction metric with the arguments false and "mosaic" each time
 * it runs.
 */
package com.galdaro.visor.fragments;

import com.galdaro.visor.activities.MetricFragmentActivity;

class KioskInteractionRunnable implements Runnable {

	final PublicationListFragment fragment;

	KioskInteractionRunnable(PublicationListFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		MetricFragmentActivity.sendKioskInteraction(false, "mosaic");
	}
}
