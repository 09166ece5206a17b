/*
 * Receives Universal Image Loader callbacks for a VideoView8. When a bitmap finishes loading, it
 * stores the bitmap as that view's thumbnail drawable and asks for a redraw. Start, failure and
 * cancel events do nothing.
 */
package com.galdaro.visor.views.pageitems.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageLoadListener2 implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
	final VideoView8 videoView;

	ImageLoadListener2(VideoView8 videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void onLoadingStarted(String s, View view)
	{
	}

	@Override
	public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason)
	{
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap loadedImage)
	{
		videoView.thumbnail = new BitmapDrawable(videoView.getResources(), loadedImage);
		// postInvalidate may be called from any thread, so the redraw request does not depend on
		// which thread delivers the callback.
		videoView.postInvalidate();
	}

	@Override
	public void onLoadingCancelled(String s, View view)
	{
	}
}
