package com.galdaro.visor.views.pageitems.slideshow.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Transition that dissolves one page to another
 */
public class DissolveTransformer implements ViewPager.PageTransformer {
    /**
     * position is the page's offset from the centre in page widths: 0 shown, -1 one page left, 1
     * one page right.
     */
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            // This page is way off-screen to the left.
            page.setAlpha(0f);
        }
        else if (position == 0) {
            // This page is fully in view.
            page.setAlpha(1f);
            page.setTranslationX(0);
        }
        else if (position <= 0) {
            // No matter what happens, the page beneath stays right where it is
            page.setAlpha(Math.max(0.8f + position, 0f));
            // Translating by the opposite of the offset holds the page still while its alpha
            // changes.
            page.setTranslationX(pageWidth * -position);
        }
        else if (position == 1) {
            // Always make the page in front completely opaque
            page.setAlpha(1f);
        }
        else if (position <= 1) {
            // Make the page in front fade so it dissolves right over the page
            // underneath
            page.setAlpha(Math.min(1.5f - position, 1f));

            // Since the slide comes from right to left, we need to adjust the
            // position
            page.setTranslationX(pageWidth * -position);
        }
        else {
            // This page is way off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
