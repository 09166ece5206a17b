package com.galdaro.visor.views.pageitems.slideshow.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Doubling the opposite translation reverses the pager's movement, so slides seem to travel left
 * to right.
 */
public class SwipeRightTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position <= -1) {
            // This page is way off-screen to the left.
            page.setAlpha(0f);
        }
        else if (position == 0) {
            // This page is fully in view.
            page.setAlpha(1f);
            page.setTranslationX(0);
            page.setTranslationY(0);
        }
        else if (position <= 0) {
            // At -0.5 the page moves one full width right of its slot, half a width right of the
            // centre.
            page.setTranslationX(pageWidth * -position * 2f);
            page.setAlpha(1f);
        }
        else if (position == 1) {
            // This page is a full page to the right; hide it
            page.setAlpha(0f);
        }
        else if (position <= 1) {
            page.setTranslationX(pageWidth * -position * 2f);
            page.setAlpha(1f);
        }
        else {
            // This page is way off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
