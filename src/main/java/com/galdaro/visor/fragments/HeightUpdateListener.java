/*
 * On each animation frame, copies the animated integer into the row's own layout params as the
 * height and reapplies them, so the row shrinks step by step toward the animator's end value.
 */
package com.galdaro.visor.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PublicationAdapter adapter;
    final ViewGroup.LayoutParams params;
    final View view;


    HeightUpdateListener(PublicationAdapter adapter, ViewGroup.LayoutParams params, View view) {
        this.adapter = adapter;
        this.params = params;
        this.view = view;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int newHeight = (Integer) animation.getAnimatedValue();
        params.height = newHeight;
        // setLayoutParams is what requests a new layout; changing the height field alone would not
        // resize the row.
        view.setLayoutParams(params);
    }
}
