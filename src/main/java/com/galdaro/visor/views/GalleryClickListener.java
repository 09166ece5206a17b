/*
 * Toggles a gallery's caption on tap, but only while no animation is running. Depending on the
 * gallery's titleVisible flag, it either fills the tapped TextView with the slide's caption and
 * fades it in, or fades it out; each tap flips the flag.
 */
package com.galdaro.visor.views;

import android.view.View;
import android.widget.TextView;

/**
 * Listener interno que muestra u oculta el texto de la galería con una animación.
 * 
 */
class GalleryClickListener implements View.OnClickListener {	
	final GalleryView gallery;
	
	GalleryClickListener(GalleryView gallery) 
	{
		this.gallery = gallery;			
	}
	
	@Override
	public void onClick(View view) {
		if (gallery.animating) return;
		if (gallery.titleVisible) {
			gallery.titleVisible = false;
			view.clearAnimation();	
			
			TextView textView = (TextView)view;
			textView.setText(gallery.slide.getCaption());
			view.startAnimation(gallery.fadeInAnimation);
		}
		else
		{
			gallery.titleVisible = true;
			view.clearAnimation();
			view.startAnimation(gallery.fadeOutAnimation);
		}				
	}	
}
