package com.galdaro.visor.views.pageitems.layer;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callback from the image loader; only the successful load is handled, and failures leave the view
 * without a background.
 */
class ObjectViewImageListener implements com.b.a.b.a.e {

	final ObjectView view;

	ObjectViewImageListener(ObjectView view){
		this.view = view;
	}

	@Override
	public void b(String imageUri, View view) {}

	@Override
	public void a(String imageUri, View view,
			com.b.a.b.a.b_2 damageInfo) {}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// This sets the loaded bitmap as the object's background.
		this.view.setBitmapBackground(loadedImage);
	};

	@Override
	public void a(String imageUri, View view) {}
}
