/*
 * Shows an item as a sequence of image frames, drawing one at a time scaled to the view's width
 * and centred vertically. Auto rotation is an AutoRotateTask posted on the handler; loadPrimary
 * starts it, and reset or detach cancels it. FrameGestureListener steps frames on drag and toggles
 * pause on tap, sharing frameIndex, paused and scrolled with the task. trackView(true) opens a
 * pending VIEW360 metric and endTracking closes it.
 */
package com.galdaro.visor.views.pageitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataIdAutoplay;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.Frame;
import com.galdaro.visor.xml.objects.Item360;

import java.util.Date;

public class View360View extends PageItemView {

	private boolean analyticsSent = false;
	Handler handler = new Handler();

	Runnable autoRotate = new AutoRotateTask(this);

	private GestureDetector.SimpleOnGestureListener gestureListener = new FrameGestureListener(
			this);
	private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(
			getContext(), gestureListener);

	int frameIndex = 0;
	private BitmapDrawable frame;
	private Rect frameBounds = new Rect();
	/**
	 * paused stops AutoRotateTask from advancing or rescheduling; scrolled records that a drag
	 * happened since the last tap.
	 */
	boolean paused, scrolled;

	public View360View(Context context, Item360 data, ViewPagerPageHost index) {
		super(context, data, index);
		// Frame 0 is decoded here so that dispatchDraw has a drawable on its first pass.
		this.loadFrame();
		this.paused = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending rotation callbacks are removed before the handler is set to null; after detach,
		// loadPrimary() would fail.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		frame = null;
		endTracking();
		
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateFrameBounds();
		frame.setBounds(frameBounds);
		frame.draw(canvas);
	}

	final void loadFrame() {
		// The path is the page URL plus the path of the frame at frameIndex, so frameIndex must be
		// within the frame list.
		Bitmap bm = BitmapFactory.decodeFile(VisorApp.getFlowContext().getPageUrl()
				+ ((Frame) ((Item360) page).getFrames()
						.get(frameIndex)).getPath());
		frame = new BitmapDrawable(getResources(), bm);
		invalidate();
	}

	private void updateFrameBounds() {
		// Bounds are recomputed only when the stored right edge differs from the width plus the
		// page offset.
		if (frameBounds.right != getWidth() + pageScale.getOffsetX()) {
			// want to lock aspect ratio
			int availableHeight = getHeight();
			// Example: an 800 px wide view and a 400x300 frame give ratio 2 and height 600; in a
			// 700 px tall view the offset is 50, so the bounds are 0,50,800,650.
			float ratio = (float) getWidth() / frame.getIntrinsicWidth();
			int calculatedHeight = (int) (ratio * frame.getIntrinsicHeight());
			int offset = (int) Math.ceil((availableHeight - calculatedHeight) / 2);
			frameBounds.set(0, offset, getWidth(), offset + calculatedHeight);
		}
	}

	@Override
	public boolean onTouchMove(float dx, float dy, float scale, int layerx) {
		return ((Item360) page).getFrameCount() >= 0 ? (dx >= getLeft() && dx < getRight()
				&& dy >= getTop() && dy < getBottom()) : false;
	}

	@Override
	public boolean onTouchUp(float dx, float dy, float scale, int layerx) {
		return ((Item360) page).getFrameCount() <= 90 ? (dx >= getLeft() && dx < getRight()
				&& dy >= getTop() && dy < getBottom()) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The item analytics event is sent once per view, on its first touch event.
		if(!analyticsSent){
			analyticsSent = true;
			AnalyticsEvents.sendItem360(VisorApp.getFlowContext().getPageState(), (Item360) page);
		}
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void loadSecondary() {
		// Do nothing
	}

	@Override
	protected void loadOffline() {
		// Do nothing
	}

	@Override
	protected void loadPrimary() {
		// Auto rotation starts one speed delay after the item becomes primary, and a pending view
		// metric is opened.
		handler.postDelayed(autoRotate, ((Item360) page).getSpeed());
		this.trackView(true);
	}

	@Override
	protected void reset() {
		// Cancelling callbacks first keeps a queued AutoRotateTask from advancing the index after
		// the reset.
		handler.removeCallbacksAndMessages(null);
		this.endTracking();
		frameIndex = 0;
		paused = false;
		this.loadFrame();
	}

	@Override
	protected void stopPlayback() {
		// Do nothing
	}

	@Override
	protected void loadOnline() {
		// Do nothing
	}

	final void endTracking() {
		// Vamos a comunicar que algo ha ocurrido
		MetricEvent header = MetricManager.getInstance().takePending(
				EventType.VIEW360.getEventName());
		// Only an event stored by trackView(true) is closed here, stamped with an end time.
		if (header != null) {
			header.getTimeCtx().setEnd(new Date());
			header.notifyCallback();
		}
	}

	void trackView(boolean open) {
		MetricEvent view360 = MetricManager.getInstance().createEvent(
				EventType.VIEW360);
		view360.setPubCtx(VisorApp.getFlowContext().getPageState());
		view360.setIssueCtx(VisorApp.getFlowContext().getActionLog());

		// A closed view (false) is sent at once; an opened view (true) is stored as pending until
		// endTracking closes it. Both record the item's getCurrentFrame().
		if (!open) {
			view360.setEventData(new EventDataIdAutoplay(String
					.valueOf(((Item360) page).getCurrentFrame()), false));
			view360.notifyCallback();
		} else {
			view360.setEventData(new EventDataIdAutoplay(String
					.valueOf(((Item360) page).getCurrentFrame()), true));
			MetricManager.getInstance().putPending(
					EventType.VIEW360.getEventName(), view360);
		}
	}
}
