/*
 * Full-size overlay that, while any panel is open, consumes every touch and closes the open panels
 * when a finger lifts outside them; with both panels closed it handles touches like a plain View.
 */
package com.galdaro.visor.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class TouchInterceptView extends View {
    
    final SlidingPanelFragment owner;
    /**
     * Reused for every event to hold the panels' hit rectangles.
     */
    Rect sideRect = new Rect();
    Rect editionsRect = new Rect();
    
    public TouchInterceptView(SlidingPanelFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        
        if (owner.supplementsOpen || owner.editionsOpen) {
            owner.supplementsLayout.getHitRect(sideRect);
            owner.editionsPanel.getHitRect(editionsRect);
            
            // touches outside the open panels close them
            if (!(owner.supplementsOpen && sideRect.contains((int) event.getX(), (int) event.getY()))
                    && !(owner.editionsOpen && editionsRect.contains((int) event.getX(), (int) event.getY()))) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP : {
                        owner.closePanels();
                        break;
                    }
                }
            }
            // Returning true while a panel is open consumes the whole gesture, including touches
            // inside an open panel.
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        
        return result;
    }
}
