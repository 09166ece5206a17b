/*
 * Enlarges the touch area of a small view by 40 pixels on each side through a TouchDelegate on its
 * parent. It runs through post, so the hit rectangle is taken after layout.
 */
package com.galdaro.visor.fragments;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchAreaExpander implements Runnable {

    final PublicationAdapter adapter;
    final View view;


    TouchAreaExpander(PublicationAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }


    @Override
    public void run() {
        Rect r = new Rect();
        view.getHitRect(r);
        int touchArea = 40;
        // Example: a hit rectangle spanning 10 to 58 horizontally becomes -30 to 98, turning a 48
        // px target into 128 px.
        r.top -= touchArea;
        r.bottom += touchArea;
        r.left -= touchArea;
        r.right += touchArea;
        TouchDelegate delegate = new TouchDelegate(r, view);
        // If the parent is not a View, no delegate is set; a parent holds only one delegate, so
        // this replaces any earlier one.
        if (View.class.isInstance(view.getParent())) {
            ((View) view.getParent()).setTouchDelegate(delegate);
        }
    }
}
