/*
 * Drives a tablet panel button through its collapse animation. The button is unclickable while the
 * animation runs. At the end, the matching panel and button are laid out in their hidden positions
 * again.
 */
package com.galdaro.visor.fragments;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CollapseAnimatorListener extends AnimatorListenerAdapter {
	CollapseAnimatorListener(TabletEditionsPanelFragment tablet, View view) {
		this.tablet = tablet;
		this.view = view;
	}
	
	final TabletEditionsPanelFragment tablet;
	final View view;
	
	@Override
	public void onAnimationEnd(Animator arg0) {
		// Any view other than editionsButton is treated as the supplements button and its top
		// panel.
		if(view == tablet.editionsButton) {
			tablet.animateEditionsPanel(false);
			tablet.placeEditionsPanel(false);
		} else {
			tablet.animateSupplementsPanel(false);
			tablet.placeTopPanel(false);
		}
		view.setClickable(true);
	}

	@Override
	public void onAnimationStart(Animator arg0) {
		view.setClickable(false);
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		// A cancel only restores clickability and does no layout reset.
		view.setClickable(true);
	}
}
