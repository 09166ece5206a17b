/*
 * A ViewPager that can have swiping turned off, can have its page-change scroller replaced, and
 * can rewrite touch events through a MotionEventTransform picked with setMoveType.
 * dispatchTouchEvent passes the transformed event, or the original when no handler is set, to the
 * standard ViewPager dispatch. onInterceptTouchEvent records the down point from the transformed
 * event before asking ViewPager whether to intercept. When swiping is off, both intercept and
 * touch handling return false, so the pager neither steals nor consumes gestures.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

	/**
	 * Private and assigned only by the boolean constructor, so the other two constructors always
	 * leave swiping on.
	 */
	private boolean swipeEnabled = true;
	private float downY, downX;
	/**
	 * Shared by every scroller that setDuration installs, so page changes run at constant speed.
	 */
	LinearInterpolator interpolator = new LinearInterpolator();
	public MotionEventTransform moveHandler;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet atrs) {
		super(context, atrs);
	}

	public CustomViewPager(Context context, boolean swiped) {
		super(context);
		swipeEnabled = swiped;
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	/**
	 * Sets ViewPager's field "mScroller" to a FixedDurationScroller by reflection. If the field is missing
	 * or cannot be assigned, the exception is ignored and the pager keeps its current behaviour.
	 */
	public void setDuration(int seconds) {
		try {
			Field mScroller = null;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mScroller.set(this, new FixedDurationScroller(this, getContext(),
					interpolator, seconds));
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * RIGHT_LEFT clears the handler, so events reach ViewPager unchanged; each other direction
	 * installs a new transform bound to this pager. A null direction throws when the switch
	 * unboxes it.
	 */
	public void setMoveType(ViewDirection direction) {
		switch (direction) {
		case RIGHT_LEFT:
			moveHandler = null;
			break;
		case LEFT_RIGHT:
			moveHandler = new HorizontalFlipTransform(this);
			break;
		case TOP_BOTTOM:
			moveHandler = new PortraitTransform(this);
			break;
		case BOTTOM_TOP:
			moveHandler = new VerticalScaleTransform(this);
			break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A zero-width pass never reaches ViewPager, so its size-dependent handling runs only for
		// real widths.
		if (w == 0)
			return;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		MotionEvent newEvent = null;
		if (!isSwipeEnabled()) {
			intercept = false;
		} else {
			if (moveHandler != null) {
				newEvent = moveHandler.transform(ev);
			}
			MotionEvent myEvent;
			if (newEvent == null) {
				myEvent = ev;
			} else {
				myEvent = newEvent;
			}
			int yDiff, xDiff;
			switch (myEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = myEvent.getY();
				downX = myEvent.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				yDiff = (int) Math.abs(myEvent.getY() - downY);
				xDiff = (int) Math.abs(myEvent.getX() - downX);
				break;
			}
			// The transformed copy is only needed to read coordinates, so it is recycled before
			// ViewPager sees the original event.
			if (newEvent != null)
				newEvent.recycle();
			intercept = super.onInterceptTouchEvent(ev);
		}
		return intercept;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean feedback = false;
		MotionEvent newEvent;
		if (moveHandler != null) {
			newEvent = moveHandler.transform(ev);
			// The transformed event is created here and recycled right after dispatch, so it must
			// not be kept by anything downstream.
			feedback = super.dispatchTouchEvent(newEvent);
			newEvent.recycle();
		} else {
			feedback = super.dispatchTouchEvent(ev);
		}
		return feedback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSwipeEnabled()) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}
}
