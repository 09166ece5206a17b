/*
 * Tracks the show animator. On start it makes a non-dissolve view visible and marks it animating.
 * On end it clears the flag, shows the children and logs a SHOW event marked autoplay. When hide
 * mode is 2, the end also queues message 2 so the hide follows the show at once. A cancel only
 * clears the flag, so no children are shown and no event is logged.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.animation.Animator;
import android.os.Message;
import android.view.View;

import com.galdaro.visor.eventdata.LayerAction;
import com.galdaro.visor.xml.objects.ObjectOverlay;
import com.galdaro.visor.xml.objects.ShowEffect;

class ObjectView11ShowListener implements Animator.AnimatorListener {

	final ObjectView11 view;

	ObjectView11ShowListener(ObjectView11 view){
		this.view = view;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		if(view.page != null){
			if(((ObjectOverlay)view.page).getShowFx() != ShowEffect.DISSOLVE)
				view.setVisibility(View.VISIBLE);
			view.animating = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.animating = false;
		view.showChildren();
		view.logEvent(true, view.objectId, LayerAction.SHOW);
		if(view.page != null && view.isAnimated()){
			if(((ObjectOverlay)view.page).getHide() == 2 ){
				Message msg = view.handler.obtainMessage(2);
				view.handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		view.animating = false;
	}
}
