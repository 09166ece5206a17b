/*
 * Finishes a fade-out of the playback controls. When the animation ends it hides the view, tells
 * the controller reading stopped and resets the fade animation; start and repeat events are
 * ignored.
 */
package com.galdaro.visor.views;

import android.view.View;
import android.view.animation.Animation;

class PlaybackAnimationListener implements Animation.AnimationListener
{
	final PlaybakControlsView playbackView;

	PlaybackAnimationListener(PlaybakControlsView joyControls)
	{
		this.playbackView = joyControls;
	}

	public void onAnimationStart(Animation animation)
	{

	}

	public void onAnimationEnd(Animation animation)
	{
		this.playbackView.setVisibility(View.GONE);
		this.playbackView.controller.onReadingStopped();
		this.playbackView.fadeAnimation.reset();
	}

	public void onAnimationRepeat(Animation animation)
	{

	}
}
