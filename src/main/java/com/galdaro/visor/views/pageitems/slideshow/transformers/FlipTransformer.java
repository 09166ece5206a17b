package com.galdaro.visor.views.pageitems.slideshow.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Both pages stay in place and turn about their vertical centre; each page is shown only for its
 * half of the turn.
 */
public class FlipTransformer implements ViewPager.PageTransformer {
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
            page.setRotationY(0);
        }
        else if (position <= 0) {
            // Keeps the page in the same place
            page.setTranslationX(pageWidth * -position);

            // For first half of flip show panel on front, then show panel on back
            if (position < -.5f) {
                page.setAlpha(0f);
            }
            else {
                page.setAlpha(1f);
                page.setPivotX(page.getMeasuredWidth() * .5f);
                page.setPivotY(page.getMeasuredHeight() * .5f);
                // At -0.5 this gives -90 degrees, edge-on to the viewer.
                page.setRotationY(180 * position);
            }
        }
        else if (position == 1) {
            // This page is a full page to the right; hide it
            page.setAlpha(0f);
        }
        else if (position <= 1) {
            // Keeps the page in the same place
            page.setTranslationX(pageWidth * -position);

            // For first half of flip show panel on front, then show panel on back
            if (position >= .5f) {
                page.setAlpha(0f);
            }
            else {
                page.setAlpha(1f);
                page.setPivotX(page.getMeasuredWidth() * .5f);
                page.setPivotY(page.getMeasuredHeight() * .5f);
                page.setRotationY(180 * position);
            }
        }
        else {
            // This page is way off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
