/*
 * Flips a lock toggle between its two states on click: the resume icon goes with YES and the pause
 * icon with NO, matching CellBinder's choice for a lock value of 1. It then reports the row
 * position stored in the tag and whether the new state is YES to the adapter's toggle listener.
 */
package com.galdaro.visor.fragments;

import android.view.View;
import android.widget.ImageView;

import com.galdaro.visor.R;

class ToggleClickListener implements View.OnClickListener {

    final PublicationAdapter adapter;


    ToggleClickListener(PublicationAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        ToggleTag tag = ToggleTag.fromTag(view.getTag());
        if (tag.answer == Answer.YES) {
            ((ImageView) view).setImageResource(R.drawable.ic_pause);
            tag.answer = Answer.NO;
        } else {
            ((ImageView) view).setImageResource(R.drawable.ic_resume);
            tag.answer = Answer.YES;
        }

        // toggleListener must already have been set through setToggleListener before any click
        // arrives.
        adapter.toggleListener.onToggle(tag.position, (tag.answer == Answer.YES));
        view.setTag(tag);
    }
}
