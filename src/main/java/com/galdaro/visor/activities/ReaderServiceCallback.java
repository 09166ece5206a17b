/*
 * When playback stops, removes the activity's progressUpdater from the handler, which ends its
 * scheduled runs, and hides the controls if that view exists.
 */
package com.galdaro.visor.activities;

import android.view.View;
import com.galdaro.visor.services.PlaybackListener;

class ReaderServiceCallback
		implements PlaybackListener
{

	final IPVDualPagerActivity activity;

	ReaderServiceCallback(IPVDualPagerActivity ipvdualpageractivity)
	{
		activity = ipvdualpageractivity;
	}

	@Override
	public void onPlaybackStopped()
	{
		activity.handler.removeCallbacks(activity.progressUpdater);
		if (activity.controlsView != null)
			activity.controlsView.setVisibility(View.GONE);
	}
}
