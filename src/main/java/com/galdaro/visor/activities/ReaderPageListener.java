/*
 * Forwards reader controls to the static IPVDualPagerActivity.playService, which
 * ReaderServiceConnection sets when the service connects.
 */
package com.galdaro.visor.activities;

import android.view.View;

class ReaderPageListener
		implements ReaderControlCallback
{

	final IPVDualPagerActivity activity;

	ReaderPageListener(IPVDualPagerActivity ipvdualpageractivity)
	{
		activity = ipvdualpageractivity;
	}

	@Override
	public void onPageChanged(int i)
	{
		// The page value is turned into a position by percentToMillis using the track duration,
		// and playback then seeks to that position.
		int duration = IPVDualPagerActivity.playService.getDuration();
		int millis = activity.percentToMillis(i, duration);
		IPVDualPagerActivity.playService.seekTo(millis);
	}

	@Override
	public void onReadingStarted()
	{
		// Progress updates start on the handler before playback resumes, and ReaderServiceCallback
		// removes them when playback stops.
		activity.handler.post(activity.progressUpdater);
		IPVDualPagerActivity.playService.resumePlayback();
	}

	@Override
	public void onReadingPaused()
	{
		IPVDualPagerActivity.playService.pausePlayback();
	}

	@Override
	public void onReadingStopped()
	{
		activity.controlsView.setVisibility(View.GONE);
		IPVDualPagerActivity.playService.stopPlayback();
	}
}
