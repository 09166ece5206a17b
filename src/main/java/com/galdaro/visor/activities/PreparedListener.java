package com.galdaro.visor.activities;

import android.media.MediaPlayer;
import android.view.View;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	
	final VideoPlayerFullScreen activity;
	
	PreparedListener(VideoPlayerFullScreen activity) {
		this.activity = activity;
	}
	
	/**
	 * Listener que se llama cuando ya se puede reproducir el vídeo.
	 * Muestra los controles y, de ser necesario, reanuda la reproducción.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.progressBar.setVisibility(View.GONE);
		
		// Without a bound service, playback is not resumed and controls are not shown. Only the
		// loading view is hidden.
		if(activity.serviceBound){
			activity.player.resumePlayback();
			
			activity.showControls();
			
			// Empezar el evento de reproducción
			activity.playbackFinished = false;
		}
	}
}
