/*
 * Runs the view's queued show (what 1) and hide (what 2) requests on the handler's thread. It sets
 * animating before starting each animator so that refresh ignores taps meanwhile. Shows other than
 * DISSOLVE set alpha to 1 first because they slide rather than fade. Other codes are ignored but
 * still reported as handled.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.os.Handler;
import android.os.Message;

import com.galdaro.visor.xml.objects.ObjectOverlay;
import com.galdaro.visor.xml.objects.ShowEffect;

class ObjectView11MessageHandler implements Handler.Callback {

	final ObjectView11 view;

	ObjectView11MessageHandler(ObjectView11 view){
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.animating = true;
			view.prepareShowAnimator();
			if(((ObjectOverlay)view.page).getShowFx() != ShowEffect.DISSOLVE){
				view.setAlpha(1);
			}
			view.showAnimator.start();

			break;

		case 2:
			view.animating = true;
			view.prepareHideAnimator();
			view.hideAnimator.start();
			break;

		default:
			break;
		}
		return true;
	}
}
