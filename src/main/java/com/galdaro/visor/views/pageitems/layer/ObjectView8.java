/*
 * Fallback object view for platforms below API 11, with no animators: refresh switches the view
 * between GONE and VISIBLE and stops or shows its children with it. Children are shown once both
 * the background image has loaded and scheduleDelayedTask has run, in either order; reset pauses
 * it again. Touches reach the base handler only when the hide mode is 1 or 2, and the interaction
 * is recorded once per touch session. Bounds come from the layout edges, and it never reports
 * dragging.
 */
package com.galdaro.visor.views.pageitems.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.ObjectOverlay;

public class ObjectView8 extends ObjectView {

	protected ObjectView8(Context context, ObjectOverlay overlay, ViewPagerPageHost host) {
		super(context, overlay, host);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		boolean consumed;
		if(!isAnimated())
			consumed = false;
		else{
			if(!touchRecorded){
				touchRecorded = true;
				recordInteraction();
			}
			consumed = super.onTouchEvent(event);
		}		
		return consumed;
	}

	private boolean shown = true;

	@Override
	public void refresh(){
		if(shown){
			setVisibility(View.GONE);
			stopChildren();
		}
		else{
			setVisibility(View.VISIBLE);
			showChildren();
		}
		// shown starts true, so the first refresh hides the view.
		shown = shown ? false : true;
	}

	private boolean imageLoaded = false;

	@Override
	protected void setBitmapBackground(Bitmap loadedImage) {
		super.setBitmapBackground(loadedImage);
		imageLoaded = true;
		showIfReady();
	}

	private boolean paused = true;

	@Override
	protected void reset() {
		super.reset();
		paused = true;
	}

	@Override
	public void scheduleDelayedTask(){
		super.scheduleDelayedTask();
		paused = false;
		showIfReady();
	}

	private void showIfReady() {
		if(imageLoaded && !paused)
			showChildren();
	}

	@Override
	public boolean isDragging() {
		return false;
	}

	@Override
	public float getLeftBound() {
		return getLeft();
	}

	@Override
	public float getRightBound() {
		return getRight();
	}

	@Override
	public float getTopBound() {
		return getTop();
	}

	@Override
	public float getBottomBound() {
		return getBottom();
	}

	@Override
	public boolean isOpaque() {
		return getVisibility() == VISIBLE;
	}
}
