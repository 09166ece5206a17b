package com.galdaro.visor.views.pageitems.slideshow.transformers;

import android.support.v4.view.aI;
import android.view.View;

/**
 * Applies no transformation to the pages
 */
public class NoOpTransformer implements aI {
    /**
     * Installed on touch to drop any effect set before.
     */
    @Override
    public void a(View view, float v) {
        // no-op
    }
}
