package com.galdaro.visor.views.pageitems.hotspot;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.b.a.b.a.b_2;
import com.b.a.b.a.e;
import com.galdaro.visor.util.ViewBackgrounds;

/**
 * Escucha para la actualización de la vista de un botón de page item por carga
 * de imagen.
 * 
 */
class ButtonImageListener implements e {

	/**
	 * The owner is used only to obtain resources; the background is set on the target view.
	 */
	final ButtonView owner;

	final View target;

	ButtonImageListener(ButtonView owner, View target) {

		this.owner = owner;
		this.target = target;
	}

	@Override
	public void b(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {

		// The background is replaced only when a load succeeds; failures and cancellations leave
		// it as it was.
		ViewBackgrounds.setBackground(target, new BitmapDrawable(owner.getResources(), loadedImage));
	}

	@Override
	public void a(String imageUri, View view, b_2 failReason) {
	}

	@Override
	public void a(String imageUri, View view) {
	}
}
