/*
 * Sets a loaded bitmap as the background of a TargetButtonView8 with no animation or visibility
 * change, since TargetButtonView8.loadImage already makes the view visible before it starts the
 * load; other loading events are ignored.
 */
package com.galdaro.visor.views.pageitems.hotspot;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdaro.visor.util.ViewBackgrounds;

/**
 * Manejador para la carga de imágenes y su aplicación en el fondo del marco.
 * 
 */
class PlainImageListener implements ImageLoadingListener {

	final TargetButtonView8 owner;

	PlainImageListener(TargetButtonView8 owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// The owner's Resources set the drawable's density, so the bitmap matches the owner's
		// display.
		ViewBackgrounds.setBackground(owner, new BitmapDrawable(owner.getResources(), loadedImage));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
