/*
 * Animation update listener that sets both the cover flow's height and its container's height to
 * the animated value on each frame.
 */
package com.galdaro.visor.views;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;

class CoverFlowHeightListener implements ValueAnimator.AnimatorUpdateListener {

	final CoverFlow flow;

	CoverFlowHeightListener(CoverFlow flow) {
		this.flow = flow;
	}

	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flow.getLayoutParams();
        flow.coverAdapter.notifyDataSetChanged();
        // The animator must produce Integer values, as an int animator does; any other type fails
        // this cast.
        lp.height = (Integer) animation.getAnimatedValue();
        flow.container.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        // Editing the params in place does not relayout by itself, so this call applies the new
        // heights.
        flow.requestLayout();
    }
}
