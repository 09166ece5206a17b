/*
 * Holds an overlay bitmap and its drawing position, as computed by ViewPagerPage.addOverlay.
 */
package com.galdaro.visor.views;

import android.graphics.Bitmap;

public class PageBitmapOverlay
{
	Bitmap bitmap;
	float x;
	float y;
}
