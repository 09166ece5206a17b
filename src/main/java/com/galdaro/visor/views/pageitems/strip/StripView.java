/*
 * Shared base for the scrolling strips. It reports a metric event when a drag starts and sends or
 * flushes the strip's story through AnalyticsEvents as edges are reached. It also decides which
 * touches the strip keeps and which go to its children. Subclasses supply isAnimating and the four
 * edges. Every hit test here treats [left, right) by [top, bottom) as inside, so a point exactly
 * on the right or bottom edge is outside.
 */
package com.galdaro.visor.views.pageitems.strip;

import android.content.Context;
import android.view.MotionEvent;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataId;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.TouchGestureListener;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.Orientation;
import com.galdaro.visor.xml.objects.Strip;

public abstract class StripView extends PageItemView {

	/**
	 * Written by the position listeners; starting at the high edge means a guarded listener
	 * ignores a first high-edge report and first acts on the low edge.
	 */
	protected boolean lowEdgeReached = false;
	protected boolean highEdgeReached = true;
	
	protected StripView(Context context, Strip item, ViewPagerPageHost host) {
		super(context, item, host);
	}

   /**
    * Creates the strip metric event on first use and reports it for this strip
    */
   private MetricEvent animation;
   /**
    * The page state and action log are captured only when the event is first built; later calls
    * only refresh the strip id and notify again.
    */
   protected void startAnimation() {
   	if (animation == null){
       	animation = MetricManager.getInstance().createEvent(EventType.STRIP);
       	animation.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
       	animation.setIssueCtx(VisorApp.getInstance().flowManager.getContext().getActionLog());
       }
   	EventDataId edId = new EventDataId(String.valueOf(((Strip) page).getId()));
   	animation.setEventData(edId);
   	animation.notifyCallback();
   }

	protected void saveState() {
		// Unlike startAnimation, this reads the flow context fresh on every call.
		AnalyticsEvents.sendStory(VisorApp.getFlowContext().getPageState(), VisorApp.getFlowContext().getActionLog(), (Strip) page);
	}
	
	protected void releaseState() {
		AnalyticsEvents.flushStory((Strip) page);
	}

	@Override
	protected void loadSecondary() {}

	@Override
	protected void loadOffline() {}

	@Override
	protected void loadPrimary() {}

	@Override
	protected void stopPlayback() {}

	@Override
	protected void loadOnline() {}

	@Override
	protected void reset() {}

	@Override
	protected void onDetachedFromWindow() {
		// Runs before the superclass detaches, so the story is flushed whenever the strip leaves
		// the window.
		releaseState();
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While the animator is moving, returning true keeps touches with this view instead of its
		// children.
		return isAnimating();
	}
	
	@Override
	public boolean onTouchMove(float x, float y, float relativeX, int seqId) {
		boolean res = false;
		// && binds tighter than ||, so while animating the bounds check is skipped and any point
		// is handled.
		if (isAnimating() || y >= getTopEdge() && y < getBottomEdge()
	            && x >= getLeftEdge() && x < getRightEdge()) {
			// A vertical strip claims the move itself, and its children are never asked. Otherwise
			// each child in turn gets the point shifted into strip coordinates, until one returns
			// true.
			res = ((Strip) page).getDisposition() == Orientation.VERT;
			int childCount = getChildCount();
			for (int i = 0; i < childCount && !res; i++) {
				res = ((TouchGestureListener) getChildAt(i)).onTouchMove(x - getLeftEdge(), y - getTopEdge(), relativeX, seqId);
			}
		}
		return res;
	}

	@Override
	public boolean onTouchUp(float x, float y, float relativeX, int seqId) {
		boolean res = false;
		if (isAnimating() || y >= getTopEdge() && y < getBottomEdge()
	            && x >= getLeftEdge() && x < getRightEdge()) {
			// Mirrors onTouchMove, but it is a horizontal strip that claims the release itself.
			res = ((Strip) page).getDisposition() == Orientation.HORZ;
			int childCount = getChildCount();
	    	for (int i = 0; i < childCount && !res; i++) {
	    		res = ((TouchGestureListener) getChildAt(i)).onTouchUp(x - getLeftEdge(), y - getTopEdge(), relativeX, seqId);
	    	}
		}
		return res;
	}

	// True when not animating and the point lies outside the strip
	@Override
	public boolean onTouchDown(float x, float y) {
		return !isAnimating() && !(y >= getTopEdge() && y < getBottomEdge() &&
				x >= getLeftEdge() && x < getRightEdge());
	}

	public abstract boolean isAnimating();

	public abstract float getLeftEdge();
	public abstract float getRightEdge();
	public abstract float getTopEdge();
	public abstract float getBottomEdge();
}
