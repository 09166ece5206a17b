package com.galdaro.visor.views.pageitems.slideshow;

import android.content.Context;
import android.view.MotionEvent;

import com.galdaro.visor.views.CustomViewPager;

/**
 * Pager that shows slides. It passes every touch event to the owning view's gesture handler
 * before handling it itself.
 */
class SlidePager extends CustomViewPager {
    /**
     * The owner's gesture handler sees every touch first.
     */
    final IPVSlideShowView owner;

    SlidePager(IPVSlideShowView view, Context context, boolean touchEnabled) {
        super(context, touchEnabled);
        owner = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	owner.gestureDetector.onTouchEvent(event);
        // The owner gets the event even when the pager does not consume it.
        return super.onTouchEvent(event);
    }
}
