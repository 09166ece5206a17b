/*
 * Pans the first child in both axes when it is larger than this view, by drag and by fling.
 * onInterceptTouchEvent decides on each move whether the child page wants the gesture
 * (canChildScroll) or the finger has passed touchSlop. Once a drag starts, the events reach
 * onTouchEvent and the GestureDetectorCompat, whose ScrollGestureListener scrolls by limited
 * deltas or starts a Scroller fling. computeScroll then steps that fling frame by frame. Every
 * position change passes through scrollTo, where an optional ScrollCallback decides whether the
 * child is redrawn.
 */
package com.galdaro.visor.views.pdfview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.galdaro.visor.views.TouchGestureListener;
import com.galdaro.visor.views.ViewPagerPage;

public class IPVScrollView extends FrameLayout implements TouchGestureListener {

	@SuppressWarnings("unused")
	private static final String TAG = IPVScrollView.class.getCanonicalName();

	/**
	 * Field initialization runs before the constructor body, so this listener already exists when
	 * the detector is built with it.
	 */
	private final GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);

	protected GestureDetectorCompat gestureDetector;

	/**
	 * Package-private so ScrollGestureListener can start and stop flings on it; computeScroll
	 * reads its position on each frame.
	 */
	Scroller scroller;

	private ScrollCallback invalidateCallback;

	private int touchSlop;

	/**
	 * Id of the pointer the drag follows; -1 means none. It is set on down and cleared on up or
	 * cancel.
	 */
	private int activePointerId = -1;

	private float lastX;

	private float lastY;

	/**
	 * Becomes true once a move passes touchSlop. After that, every later move is intercepted until
	 * up or cancel.
	 */
	private boolean isDragging;

	public IPVScrollView(Context context) {
		this(context, null);
	}

	public IPVScrollView(Context context, AttributeSet attrs) {
		// Passes -1 as defStyle.
		this(context, attrs, -1);
	}

	public IPVScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetectorCompat(context, gestureListener);
		scroller = new Scroller(getContext());
		// Paging touch slop is the distance a finger must travel before this view takes over a
		// drag.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {

			int oldX = getScrollX();
			int oldY = getScrollY();

			// An axis without overflow is held at 0, so a fling moves only along axes where the
			// child is larger than the view.
			int x = hasHorizontalOverflow() ? scroller.getCurrX() : 0;
			int y = hasVerticalOverflow() ? scroller.getCurrY() : 0;

			if (oldX != x || oldY != y) {
				x = clampScrollPosition(x, getWidth(), getChildAt(0).getWidth());
				y = clampScrollPosition(y, getHeight(), getChildAt(0).getHeight());

				scrollTo(x, y);

				// The next frame is requested only when the position actually changed.
				ViewCompat.postInvalidateOnAnimation(this);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Re-apply the current scroll position after layout.
		scrollTo(getScrollX(), getScrollY());
	}

	public void setInvalidateCallback(ScrollCallback callback) {
		this.invalidateCallback = callback;
	}

	/**
	 * Keeps a position between 0 and child minus container. Example: 700 in a 400 view over a 1000
	 * child becomes 600, and -20 becomes 0.
	 */
	public static int clampScrollPosition(int scrollPosition, int containerDimension, int childDimension) {
		if (scrollPosition > 0) {
			if (scrollPosition + containerDimension >= childDimension) {
				scrollPosition = childDimension - containerDimension;
			}
		} else if (scrollPosition < 0) {
			if (scrollPosition <= 0) {
				scrollPosition = 0;
			}
		}

		return scrollPosition;
	}

	/**
	 * Shrinks a delta so the scroll stays between minScroll (callers pass 0) and child minus
	 * container. Example: scrollValue 550, container 400, child 1000 and delta 100 give 50;
	 * scrollValue 30 with delta -50 gives -30. At either edge the delta collapses.
	 */
	final int limitScrollDelta(int delta, int scrollValue, int containerDimension, int childDimension, int minScroll) {
		if (delta < minScroll) {
			if (scrollValue == minScroll) {
				delta = 0;
			} else if (scrollValue + delta < minScroll) {
				delta = -scrollValue;
			}
		} else {
			if (scrollValue + containerDimension == childDimension) {
				delta = minScroll;
			} else if (scrollValue + containerDimension + delta > childDimension) {
				delta = childDimension - (scrollValue + containerDimension);
			}
		}
		return delta;
	}

	/**
	 * A negative velocity points toward the top: the result is true while scrolled down, otherwise
	 * true until the child's bottom is visible. Without vertical overflow it is false.
	 */
	private boolean canMoveVertically(float velocityY) {
		boolean canMove;
		if (hasVerticalOverflow()) {
			if (velocityY < 0) {
				canMove = (getScrollY() > 0);
			} else {
				canMove = (getScrollY() + getHeight() < getChildAt(0).getHeight());
			}
		} else {
			canMove = false;
		}
		return canMove;
	}

	/**
	 * Same rule as canMoveVertically, applied to the x axis and the child's width.
	 */
	private boolean canMoveHorizontally(float velocityX) {
		boolean canMove;
		if (hasHorizontalOverflow()) {
			if (velocityX < 0) {
				canMove = (getScrollX() > 0);
			} else {
				canMove = (getScrollX() + getWidth() < getChildAt(0).getWidth());
			}
		} else {
			canMove = false;
		}
		return canMove;
	}

	public boolean hasVerticalOverflow() {
		return getChildCount() != 0 && getChildAt(0).getHeight() > getHeight();
	}

	public boolean hasHorizontalOverflow() {
		return getChildCount() != 0 && getChildAt(0).getWidth() > getWidth();
	}

	@Override
	public void scrollTo(int x, int y) {
		// The callback is asked before super.scrollTo so it sees both the old and the new
		// position.
		boolean invalidate = false;
		if (invalidateCallback != null) {
			invalidate = invalidateCallback.shouldInvalidate(getScrollX(), getScrollY(), x, y);
		}
		super.scrollTo(x, y);
		if (invalidate) {
			if (getChildCount() > 0) {
				getChildAt(0).invalidate();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Multi-touch gestures are never intercepted, so children keep them.
		if (ev.getPointerCount() > 1) {
			return false;
		}
		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isDragging = false;
			activePointerId = -1;
			return false;
		}
		// Once a drag has started, every later move goes straight to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && isDragging) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			isDragging = false;

			// The detector gets the down here because later events may reach onTouchEvent without
			// it.
			gestureDetector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex;

			final int activePointerId = this.activePointerId;
			if (activePointerId == -1) {
				break;
			}

			pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
			if (pointerIndex == -1) {
				break;
			}
			final float x = MotionEventCompat.getX(ev, pointerIndex);
			final float y = MotionEventCompat.getY(ev, pointerIndex);
			final float dx = x - lastX;
			final float dy = y - lastY;
			final float absDx = Math.abs(dx);
			final float absDy = Math.abs(dy);

			// If the child page can still scroll in this direction, the event is left to the child
			// and only the position is tracked.
			if (canChildScroll(this, false, (int) dx, (int) dy, (int) x, (int) y, ev.getPointerCount())) {
				lastX = x;
				lastY = y;
				return false;
			}

			if (absDx > touchSlop || absDy > touchSlop) {
				isDragging = true;
				lastX = x;
				lastY = y;
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			onPointerRemoved(ev);
			break;
		}

		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down that touches a screen edge is refused, so this view does not take that gesture.
		if(event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		return gestureDetector.onTouchEvent(event);
	}

	private void onPointerRemoved(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

		// If the removed pointer is the active pointer, reassign new values.
		if (pointerId == activePointerId) {

			final int removedPointerIndex = pointerIndex;
			final int newPointerIndex;

			// Switches to whichever of the first two pointers was not lifted.
			if (removedPointerIndex == 0) {
				newPointerIndex = 1;
			} else {
				newPointerIndex = 0;
			}

			lastX = MotionEventCompat.getX(ev, newPointerIndex);

			activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}

	/**
	 * Returns false unless the only child is a ViewPagerPage. Otherwise it adds this view's scroll
	 * to get content coordinates and picks the dominant axis, with ties going horizontal. It then
	 * passes the negated delta to the child's onTouchUp (horizontal) or onTouchMove (vertical) and
	 * returns the child's answer.
	 */
	protected boolean canChildScroll(View parentView, boolean checkV, int dx, int dy, int x, int y, int numPointers) {
		if (getChildCount() != 1 || !(getChildAt(0) instanceof ViewPagerPage)) {
			return false;
		}

		ViewPagerPage child = (ViewPagerPage) getChildAt(0);

		final int scrollX = parentView.getScrollX();
		final int scrollY = parentView.getScrollY();

		x += scrollX;
		y += scrollY;

		final boolean horizontal = Math.abs(dx) >= Math.abs(dy);
		if (horizontal) {
			return child.onTouchUp(x, y, -dx, numPointers);
		}

		return child.onTouchMove(x, y, -dy, numPointers);
	}
	
	@Override
	public boolean onTouchMove(float x, float y, float targetOffsetPxX, int pointers) {
		return canMoveVertically(targetOffsetPxX);
	}

	@Override
	public boolean onTouchUp(float x, float y, float targetOffsetPxX, int pointers) {
		// Answers the horizontal check through canMoveHorizontally.
		return canMoveHorizontally(targetOffsetPxX);
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		// Accepts every down.
		return true;
	}
}
