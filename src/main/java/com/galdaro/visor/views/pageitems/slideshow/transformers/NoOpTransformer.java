package com.galdaro.visor.views.pageitems.slideshow.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Applies no transformation to the pages
 */
public class NoOpTransformer implements ViewPager.PageTransformer {
    /**
     * Installed on touch to drop any effect set before.
     */
    @Override
    public void transformPage(View view, float v) {
        // no-op
    }
}
