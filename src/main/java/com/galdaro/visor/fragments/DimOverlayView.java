/*
 * Full-screen dim layer for EditionsPanelFragment that consumes touches while either panel is
 * open. It closes the panels when a finger lifts outside every open panel.
 */
package com.galdaro.visor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ViewConstructor")
class DimOverlayView extends View {
	final EditionsPanelFragment owner;

	Rect panelRect = new Rect();
	Rect listRect = new Rect();

	public DimOverlayView(EditionsPanelFragment fragment, Context context) {
		super(context);
		owner = fragment;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if(owner.supplementsOpen || owner.editionsOpen) {
			owner.supplementsLayout.getHitRect(panelRect);
			owner.listContainer.getHitRect(listRect);
			// A point counts as inside only for a panel that is open. For example, with only
			// editions open, a lift over the supplements area still closes panels.
			if(!(owner.supplementsOpen && panelRect.contains((int)event.getX(), (int)event.getY())) &&
					!(owner.editionsOpen && listRect.contains((int)event.getX(), (int)event.getY()))) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_UP:
					owner.closePanels();
					break;
				}
			}
			// Every event is consumed while a panel is open, even inside a panel. Only ACTION_UP
			// triggers closing.
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
}
