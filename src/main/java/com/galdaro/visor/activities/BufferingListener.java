/*
 * Copies each buffering progress value from the media player into the fullscreen video activity's
 * bufferPercent field.
 */
package com.galdaro.visor.activities;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final VideoPlayerFullScreen activity;
	
	BufferingListener(VideoPlayerFullScreen activity) {
		this.activity = activity;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferSize) {
		activity.bufferPercent = bufferSize;
	}
}
