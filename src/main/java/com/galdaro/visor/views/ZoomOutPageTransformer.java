/*
 * Shrinks and fades pager pages as they scroll. Pages more than one width away from centre are
 * made fully transparent, and pages within range are scaled down, shifted toward the centre and
 * faded.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer
{
	private static float MIN_SCALE = 0.85F;
    private static float MIN_ALPHA = 0.5F;

    @SuppressLint("NewApi")
	public void transformPage(View view, float position)
    {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1.0F)
        {
            view.setAlpha(0.0F);
        }
        else if (position <= 1.0F)
        {
            // Scale shrinks with distance but never below 0.85, and alpha runs from 1 at scale 1
            // to 0.5 at scale 0.85. At position 0.1 on a 1000x2000 page the scale is 0.9, the
            // alpha is about 0.67 and the translation is -50 + 100/2 = 0.
            float scaleFactor = Math.max(MIN_SCALE, 1.0F - Math.abs(position));
            float vertMargin = pageHeight * (1.0F - scaleFactor) / 2.0F;
            float horzMargin = pageWidth * (1.0F - scaleFactor) / 2.0F;
            if (position < 0.0F)
                view.setTranslationX(horzMargin - vertMargin / 2.0F);
            else
            {
                view.setTranslationX(-horzMargin + vertMargin / 2.0F);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1.0F - MIN_SCALE) * (1.0F - MIN_ALPHA));
        }
        else
        {
            view.setAlpha(0.0F);
        }
    }
}
