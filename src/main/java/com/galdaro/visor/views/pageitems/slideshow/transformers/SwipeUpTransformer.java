package com.galdaro.visor.views.pageitems.slideshow.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages keep their horizontal slot and move vertically by height times position.
 */
public class SwipeUpTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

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
            page.setTranslationX(pageWidth * -position);
            page.setAlpha(1f);
            // The outgoing page at negative positions moves up, e.g. half a height up at -0.5.
            page.setTranslationY(pageHeight * position);
        }
        else if (position == 1) {
            // This page is a full page to the right; hide it
            page.setAlpha(0f);
        }
        else if (position <= 1) {
            page.setTranslationX(pageWidth * -position);
            page.setAlpha(1f);
            // The incoming page starts below and rises, e.g. half a height below at 0.5.
            page.setTranslationY(pageHeight * position);
        }
        else {
            // This page is way off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
