/*
 * At the end of a row's height animation, pins the row at height 1 and hides it with GONE. Only
 * when the removal had a slide (animDuration above zero) does it report one finished row to the
 * adapter. The instant collapse built in getView passes zero and so never changes the count.
 */
package com.galdaro.visor.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class RowCollapseListener extends AnimatorListenerAdapter {

    final PublicationAdapter adapter;
    final ViewGroup.LayoutParams params;
    final View view;
    final int animDuration;


    RowCollapseListener(PublicationAdapter adapter, ViewGroup.LayoutParams params,
            View view, int animDuration) {
        this.adapter = adapter;
        this.params = params;
        this.view = view;
        this.animDuration = animDuration;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        params.height = 1;
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        if (animDuration > 0) {
            adapter.onAnimationFinished();
        }
    }
}
