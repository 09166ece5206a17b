/*
 * Runs once before the view's first draw, when its size and position are known, to compute the
 * show effect's start offset and move the view there, then unregisters itself.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.view.ViewTreeObserver;

class ObjectView11PreDrawListener implements ViewTreeObserver.OnPreDrawListener{

	final ObjectView11 view;

	ObjectView11PreDrawListener(ObjectView11 view){
		this.view = view;
	}

	@Override
	public boolean onPreDraw() {
		view.initialOffset = view.computeStartOffset();
		view.applyOffset();
		view.getViewTreeObserver().removeOnPreDrawListener(view.preDrawListener);
		return true;
	}
}
