package com.galdaro.visor.views.pageitems.hotspot;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.b.a.b.a.b_2;
import com.b.a.b.a.e;
import com.galdaro.visor.util.ViewBackgrounds;

/**
 * Manejador para la carga de imágenes y su aplicación en el fondo del marco.
 * 
 */
class PlainImageListener implements e {

	final TargetButtonView8 owner;

	PlainImageListener(TargetButtonView8 owner) {
		this.owner = owner;
	}

	@Override
	public void b(String imageUri, View view) {
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

		ViewBackgrounds.setBackground(owner, new BitmapDrawable(owner.getResources(), loadedImage));
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
	}

	@Override
	public void a(String imageUri, View view) {
	}
}
