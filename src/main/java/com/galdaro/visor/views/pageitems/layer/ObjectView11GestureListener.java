/*
 * Links the dragger's callbacks to the view: a drag start logs a MOVE layer event, and a fling
 * clears the dragger's moving flag so isDragging returns false.
 */
package com.galdaro.visor.views.pageitems.layer;

import com.galdaro.visor.eventdata.LayerAction;
import com.galdaro.visor.views.slider.ScrollListenerAdapter;

class ObjectView11GestureListener extends ScrollListenerAdapter {

	final ObjectView11 view;

	ObjectView11GestureListener(ObjectView11 view){
		this.view = view;
	}		

	@Override
	public void onDragStart() {
		view.logEvent(false, view.objectId, LayerAction.MOVE);
	}
	
	@Override
	public void onFling(float finalX,float finalY) {
		view.dragger.setMoving(false);
	}
}
