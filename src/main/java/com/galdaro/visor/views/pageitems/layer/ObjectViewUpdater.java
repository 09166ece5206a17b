/*
 * Registered by ObjectView only for objects with a non-zero hide mode; each empty tap calls
 * refresh.
 */
package com.galdaro.visor.views.pageitems.layer;

import com.galdaro.visor.views.EmptyTapListener;

class ObjectViewUpdater implements EmptyTapListener{

	final ObjectView view;

	ObjectViewUpdater(ObjectView view){
		this.view = view;
	}

	@Override
	public void onEmptyTap() {
		view.refresh();
	}
}
