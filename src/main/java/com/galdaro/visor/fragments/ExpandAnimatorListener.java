/*
 * Drives a tablet panel button through its expand animation. At the start the button becomes
 * unclickable and its panel is laid out at the shown position. At the end the button's translation
 * is reset and its offset moved into the right margin.
 */
package com.galdaro.visor.fragments;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ExpandAnimatorListener extends AnimatorListenerAdapter {
	ExpandAnimatorListener(TabletEditionsPanelFragment tablet, View view) {
		this.tablet = tablet;
		this.view = view;
	}
	
	final TabletEditionsPanelFragment tablet;
	final View view;
	
	@Override
	public void onAnimationStart(Animator arg0) {
		view.setClickable(false);
		if(view == tablet.editionsButton) {
			tablet.placeEditionsPanel(true);
		} else {
			tablet.placeTopPanel(true);
		}
	}
	
	@Override
	public void onAnimationEnd(Animator arg0) {
		if(view == tablet.editionsButton)
			tablet.animateEditionsPanel(true);
		else
			tablet.animateSupplementsPanel(true);
		view.setClickable(true);
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		// A cancel only restores clickability.
		view.setClickable(true);
	}
}
