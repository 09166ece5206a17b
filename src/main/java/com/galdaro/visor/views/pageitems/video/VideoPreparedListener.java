/*
 * Handles the MediaPlayer prepared event for a VideoView14. It marks the view as playing and gives
 * the view's surface to the shared play service unless fullscreen is active. It then refreshes the
 * journal's current page, hides the loading indicator, reveals the texture view and enables the
 * controller.
 */
package com.galdaro.visor.views.pageitems.video;

import android.media.MediaPlayer;
import android.view.View;

import com.galdaro.visor.activities.IPVDualPagerActivity;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoView14 videoView;

	VideoPreparedListener(VideoView14 videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		videoView.state = PlayState.PLAYING;
		
		// solo fuera del modo fullscreen
		synchronized (videoView.fullscreenActive)
		{
			if (!videoView.fullscreenActive)
			{
				IPVDualPagerActivity.playService.setSurface(videoView.surface);
			}
		}		
		
		IPVDualPagerActivity.getInstance().journal.refreshCurrentPage();
		videoView.hideLoading();
		if(videoView.textureView.getVisibility() == View.INVISIBLE)
		{
			videoView.textureView.setVisibility(View.VISIBLE);
		}
		// The controller is optional; when present, it becomes usable only once the player is
		// ready.
		if (videoView.controller != null)
		{
			videoView.controller.setEnabled(true);
			videoView.controller.show();
		}
	}
}
