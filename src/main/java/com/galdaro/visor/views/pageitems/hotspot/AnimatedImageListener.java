/*
 * Applies a loaded bitmap as the background of a TargetButtonView11 and then reveals it, either by
 * starting its show animation or by making it fully opaque; cancellation, failure and start events
 * are ignored.
 */
package com.galdaro.visor.views.pageitems.hotspot;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdaro.visor.util.ViewBackgrounds;

/**
 * Escuchador de evento de carga de imagen para el fondo de recuadros.
 * 
 */
class AnimatedImageListener implements ImageLoadingListener {

	final TargetButtonView11 owner;

	AnimatedImageListener(TargetButtonView11 owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		ViewBackgrounds.setBackground(owner, new BitmapDrawable(owner.getResources(), loadedImage));

		owner.requestLayout();

		// Must run before the checks below: it places the view at its start offset and builds
		// showAnimator for the entry transition.
		owner.prepareShowAnimation();
		
		owner.setVisibility(View.VISIBLE);
		
		if (owner.showAnimator != null) {
			owner.showAnimator.start();
		} else {
			owner.setAlpha(1.0f);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
