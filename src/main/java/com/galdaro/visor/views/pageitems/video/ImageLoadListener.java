/*
 * Receives the poster loaded for a VideoView14 and stores it as the view's thumbnail drawable; the
 * start, cancel and failure callbacks change nothing.
 */
package com.galdaro.visor.views.pageitems.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final VideoView14 videoView;

    ImageLoadListener(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void onLoadingStarted(String uri, View v) {

	}

	@Override
	public void onLoadingCancelled(String uri, View v) {

	}

	@Override
	public void onLoadingFailed(String uri, View v, com.nostra13.universalimageloader.core.assist.FailReason f) {

	}

    @Override
    public void onLoadingComplete(String uri, View v, Bitmap thumb) {
        videoView.thumbnail = new BitmapDrawable(videoView.getResources(), thumb);
        // postInvalidate can be called off the UI thread and leads to dispatchDraw, which paints
        // the thumbnail while the view is idle.
        videoView.postInvalidate();
		
	}

}
