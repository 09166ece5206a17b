package com.galdaro.visor.views;

import com.nineoldandroids.animation.Animator;

import com.galdaro.visor.util.AnimatorAdapter;

class CoverFlowAnimationListener extends AnimatorAdapter {
    final CoverFlow flow;

    CoverFlowAnimationListener(CoverFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Refreshes the adapter data once the animation ends, then redraws.
        flow.coverAdapter.refresh();
        flow.coverAdapter.notifyDataSetChanged();
    }
}
