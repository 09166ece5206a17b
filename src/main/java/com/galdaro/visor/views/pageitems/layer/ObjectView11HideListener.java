/*
 * Tracks the hide animator: start sets animating, and end or cancel clears it and marks the view
 * hidden, so the next refresh shows the object again. Only a completed hide stops the children,
 * returns the view to its show start offset and logs a HIDE event, marked autoplay when hide mode
 * is 2.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.animation.Animator;

import com.galdaro.visor.eventdata.LayerAction;
import com.galdaro.visor.xml.objects.ObjectOverlay;

class ObjectView11HideListener implements Animator.AnimatorListener {

	final ObjectView11 view;

	ObjectView11HideListener(ObjectView11 view){
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.animating = false;
		view.hidden = true;
		boolean autoplay = false;
		if(view.page != null){
			autoplay = ((ObjectOverlay)view.page).getHide() == 2 ; 
			view.stopChildren();
			view.applyOffset();
		}
		view.logEvent(autoplay, view.objectId, LayerAction.HIDE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		view.animating = false;
		view.hidden = true;
	}
}
