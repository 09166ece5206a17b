package com.galdaro.visor.views.pageitems.slideshow.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The horizontal slide is cancelled and replaced by vertical motion, so slides move downward.
 */
public class SwipeDownTransformer implements ViewPager.PageTransformer {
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
            // At -0.5 the outgoing page sits half a page height lower, moving down as it leaves.
            page.setTranslationY(Math.abs(pageHeight * position));
        }
        else if (position == 1) {
            // This page is a full page to the right; hide it
            page.setAlpha(0f);
        }
        else if (position <= 1) {
            page.setTranslationX(pageWidth * -position);
            page.setAlpha(1f);
            // This reduces to -pageHeight * position, e.g. at 0.5 the incoming page is half a page
            // above and moves down into view.
            page.setTranslationY((pageHeight - pageHeight * position) - pageHeight);
        }
        else {
            // This page is way off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
