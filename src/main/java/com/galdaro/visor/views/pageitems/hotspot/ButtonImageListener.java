/*
 * Sets a loaded bitmap as the background of a target view, which may differ from the owning
 * ButtonView; cancellation, failure and start are ignored, so the previous background stays.
 */
package com.galdaro.visor.views.pageitems.hotspot;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdaro.visor.util.ViewBackgrounds;

/**
 * Escucha para la actualización de la vista de un botón de page item por carga
 * de imagen.
 * 
 */
class ButtonImageListener implements ImageLoadingListener {

	final ButtonView owner;

	final View target;

	ButtonImageListener(ButtonView owner, View target) {

		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// The owner's Resources supply the display density for the drawable, even when the target
		// is another view.
		ViewBackgrounds.setBackground(target, new BitmapDrawable(owner.getResources(), loadedImage));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
