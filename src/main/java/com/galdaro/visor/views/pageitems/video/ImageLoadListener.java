package com.galdaro.visor.views.pageitems.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Only a finished load is handled, setting the poster.
 */
class ImageLoadListener implements com.b.a.b.a.e {
    final VideoView14 videoView;

    ImageLoadListener(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void a(String uri, View v) {

	}

	@Override
	public void b(String uri, View v) {

	}

	@Override
	public void a(String uri, View v, com.b.a.b.a.b_2 f) {

	}

    @Override
    public void a(String uri, View v, Bitmap thumb) {
        videoView.thumbnail = new BitmapDrawable(videoView.getResources(), thumb);
        // Redraws to show the poster; postInvalidate can be called from any thread.
        videoView.postInvalidate();
		
	}

}
