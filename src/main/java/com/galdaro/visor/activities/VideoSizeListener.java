package com.galdaro.visor.activities;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

	final VideoPlayerFullScreen activity;
	
	VideoSizeListener(VideoPlayerFullScreen activity) {
		this.activity = activity;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Width and height are ignored. adjustVideoAspect receives the player itself.
		activity.adjustVideoAspect(mp);
	}
}
