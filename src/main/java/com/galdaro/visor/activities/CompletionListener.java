package com.galdaro.visor.activities;

import android.media.MediaPlayer;

import com.galdaro.visor.services.PlayMediaService;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerFullScreen activity;
	
	CompletionListener(VideoPlayerFullScreen activity) {
		this.activity = activity;
	}
	
	/**
	 * Salir del vídeo.
	 * Si reproducimos hasta el final significa que se ha acabado de verlo y se debe salir.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Tracking stops before the flag is set and the activity is left through onBackPressed.
		PlayMediaService.stopVideoTracking();
		activity.playbackFinished = true;
		activity.onBackPressed();
	}
}
