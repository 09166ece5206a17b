/*
 * Animation update listener that resizes only the cover flow, not its container. It sets the
 * flow's height to each animated integer and requests a layout.
 */
package com.galdaro.visor.views;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

class CoverFlowResizeListener implements ValueAnimator.AnimatorUpdateListener {
    final CoverFlow flow;

    CoverFlowResizeListener(CoverFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flow.getLayoutParams();
        lp.height = (Integer) animation.getAnimatedValue();
        flow.requestLayout();
    }
}
