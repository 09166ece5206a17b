/*
 * Slides a row sideways during removal. The animated value runs from the view's width down to 1,
 * and the translation is the width minus that value, so the row moves right from 0 to width-1.
 * Example: with a width of 300 and a value of 120, the translation is 180.
 */
package com.galdaro.visor.fragments;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PublicationAdapter adapter;
    final View view;


    TranslationUpdateListener(PublicationAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float translation = (Float) animation.getAnimatedValue();
        ViewHelper.setTranslationX(view, view.getWidth() - translation);
    }
}
