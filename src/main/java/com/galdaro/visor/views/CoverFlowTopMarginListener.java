/*
 * Animation update listener that sets the cover list's top margin to each animated integer and
 * requests a layout, so the list moves with the animation.
 */
package com.galdaro.visor.views;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

class CoverFlowTopMarginListener implements ValueAnimator.AnimatorUpdateListener {
    final CoverFlow flow;

    CoverFlowTopMarginListener(CoverFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flow.coverList.getLayoutParams();
        // The animated value must be an Integer and is used directly as the margin in pixels.
        lp.topMargin = (Integer) animation.getAnimatedValue();
        flow.coverList.requestLayout();
    }
}
