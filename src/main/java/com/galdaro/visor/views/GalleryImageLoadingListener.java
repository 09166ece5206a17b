/*
 * Image-loader callbacks for a gallery. When loading starts, it shows the gallery's progress bar
 * over a black background. When loading completes, it stores the bitmap in the loader's memory
 * cache under its URI before passing it to the gallery's showBitmap. Failure and cancellation
 * leave the view unchanged.
 */
package com.galdaro.visor.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.galdaro.visor.util.ImageLoaderHelper;

/**
 * Listener interno que pinta la imagen
 * 
 */
class GalleryImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final GalleryView gallery;
	
	GalleryImageLoadingListener(GalleryView gallery) 
	{
		this.gallery = gallery;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		gallery.progressBar.setVisibility(View.VISIBLE);		
		gallery.setBackgroundColor(Color.BLACK);
	}

	@Override	
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		//Ignore	
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {		
		ImageLoaderHelper.getImageLoader().getMemoryCache().put(imageUri, loadedImage);
		
		gallery.showBitmap(loadedImage);				
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		//Ignore
	}

}
