package com.galdaro.visor.views.pageitems.hotspot;

import android.animation.Animator;

/**
 * Escuchador del fin de la animación de ocultación: deja el recuadro oculto en su posición de
 * reposo y libera los listener del animador.
 */
class HideAnimationListener implements Animator.AnimatorListener {

	final TargetButtonView11 owner;

	HideAnimationListener(TargetButtonView11 owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		owner.resetToHidden();
		owner.hideAnimator.removeAllListeners();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

		owner.resetToHidden();
		owner.hideAnimator.removeAllListeners();
	}
}
