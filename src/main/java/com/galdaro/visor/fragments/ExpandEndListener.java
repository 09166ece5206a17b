/*
 * Chains two animators: when the animator it listens to ends, it starts nextAnimator. The adapter
 * uses it to begin a row's height collapse after the row's sideways slide has finished.
 */
package com.galdaro.visor.fragments;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

class ExpandEndListener extends AnimatorListenerAdapter {

    final PublicationAdapter adapter;
    final ValueAnimator nextAnimator;


    ExpandEndListener(PublicationAdapter adapter, ValueAnimator nextAnimator) {
        this.adapter = adapter;
        this.nextAnimator = nextAnimator;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        nextAnimator.start();
    }
}
