package com.galdaro.visor.views.pageitems.slideshow;

import android.view.MotionEvent;
import android.view.View;

import com.galdaro.visor.views.ViewDirection;
import com.galdaro.visor.views.pageitems.slideshow.transformers.NoOpTransformer;
import com.galdaro.visor.xml.objects.SlideShow;

/**
 * The first touch ends the automatic show and hands control to the user.
 */
class SlideTouchListener implements View.OnTouchListener {
    final IPVSlideShowView owner;

    SlideTouchListener(IPVSlideShowView view) {
        owner = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stop advancing automatically on touch
        if (((SlideShow) owner.page).isAutoPlayEnabled()) {
            // Drop the transition effect and swipe from right to left
            owner.stopAutoAdvance();
            // From here on slides move as a plain right to left swipe, whatever transition was
            // set.
            owner.pager.setPageTransformer(true, new NoOpTransformer());
            owner.pager.setMoveType(ViewDirection.RIGHT_LEFT);
        }
        // Don't consume the event
        return false;
    }
}
