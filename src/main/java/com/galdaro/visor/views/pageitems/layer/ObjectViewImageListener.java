/*
 * Passes the loaded bitmap to setBitmapBackground. Cancel, failure and start are ignored, so after
 * a failed load the view has no background, and an ObjectView8 never shows its children.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.graphics.Bitmap;
import android.view.View;

class ObjectViewImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final ObjectView view;

	ObjectViewImageListener(ObjectView view){
		this.view = view;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason damageInfo) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		this.view.setBitmapBackground(loadedImage);
	};

	@Override
	public void onLoadingStarted(String imageUri, View view) {}
}
