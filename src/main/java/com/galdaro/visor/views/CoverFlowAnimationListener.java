/*
 * Animator listener that acts only when an animation ends: it clears the cover adapter's adapters
 * and then notifies a data change.
 */
package com.galdaro.visor.views;

import com.nineoldandroids.animation.Animator;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CoverFlowAnimationListener extends AnimatorListenerAdapter {
    final CoverFlow flow;

    CoverFlowAnimationListener(CoverFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        flow.coverAdapter.clearAdapters();
        // The notify comes after the clear so that attached views rebind against the cleared
        // adapter.
        flow.coverAdapter.notifyDataSetChanged();
    }
}
