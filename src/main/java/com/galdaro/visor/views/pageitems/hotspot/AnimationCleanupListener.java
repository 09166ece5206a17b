/*
 * Strips every listener, itself included, from the owner's show animator once that animation ends
 * or is cancelled, so the animator carries no callbacks afterwards; start and repeat only log.
 */
package com.galdaro.visor.views.pageitems.hotspot;

import android.animation.Animator;

import com.galdaro.visor.util.Logger;

/**
 * Escuchador de eventos de animación para la liberación de recursos usados por los listener. 
 * 
 */
class AnimationCleanupListener implements Animator.AnimatorListener {

	final TargetButtonView11 owner;

	AnimationCleanupListener(TargetButtonView11 owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
		Logger.logVerbose("", "");
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
		Logger.logVerbose("", "");
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		// Removes listeners attached by other code as well, not only this one.
		owner.showAnimator.removeAllListeners();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
		Logger.logVerbose("", "");
		
		owner.showAnimator.removeAllListeners();
	}
}
