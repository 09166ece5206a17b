/*
 * A horizontally scrolling AdapterView that keeps only the children in view attached. mCurrentX is
 * the scroll position, moved by gestures and by a Scroller. Each layout pass posts a LayoutTask,
 * whose callback on the main thread calls updateScroll. updateScroll clamps the position, moves
 * off-screen children into a recycle queue, fills both edges from the adapter, and places every
 * child. While the Scroller is still running, updateScroll posts a runnable that requests another
 * pass, and that loop drives flings and programmatic scrolls. State shared with the gesture
 * callbacks is guarded by this view's monitor.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.galdaro.visor.views.adapters.CoverPagerAdapter;
import com.galdaro.visor.views.adapters.CoverTag;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	/**
	 * Static, so it applies to every instance at once; when true, children still get events but
	 * the gesture detector does not.
	 */
	public static boolean consumeTouches = false;
	// Scroll position at the last layout pass.
	protected int mLeftOffset;
	// Current horizontal scroll position.
	protected int mCurrentX;
	protected Scroller scroller;
	public boolean scrollable = true;

	/**
	 * Adapter index just left of the first attached child; -1 means child 0 is item 0.
	 */
	int firstPosition = -1;
	/**
	 * Adapter index of the next item to add on the right, exclusive.
	 */
	private int lastPosition = 0;
	/**
	 * Stays unbounded until the last adapter item has been measured in fillRight.
	 */
	private int maxScrollX = Integer.MAX_VALUE;
	/**
	 * Left x of the first attached child, kept in step as children are added, removed and shifted.
	 */
	private int leftEdgeOffset = 0;

	private GestureDetector gestureDetector;

	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;

	/**
	 * Removed children are offered here and polled as convertView; an empty queue yields null, so
	 * the adapter builds a new view.
	 */
	private Queue recycler = new LinkedList<>();

	private synchronized void initState() {
		firstPosition = -1;
		lastPosition = 0;
		leftEdgeOffset = 0;
		mLeftOffset = 0;
		mCurrentX = 0;
		maxScrollX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		// Replacing the scroller discards any running fling. gestureListener is set by its field
		// initializer, which runs before the constructor body calls this.
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initState();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		// TODO: implement
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(adapterObserver);
		}
		mAdapter = adapter;
		// The adapter must be non-null; the old one was unregistered above so its changes no
		// longer reach this list.
		mAdapter.registerDataSetObserver(adapterObserver);
		resetList();
	}

	final synchronized void resetList() {
		initState();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		// The index is converted later in updateScroll to lastChildWidth * position pixels, e.g.
		// width 200 and position 3 scroll to x 600; position 0 does nothing.
		pendingScroll = position;
		requestLayout();
	}

	// Observes the backing adapter for changes
	private DataSetObserver adapterObserver = new HorizontalListViewDataObserver(this);

	boolean needsReset = false;

	private int lastChildWidth = 0;

	private int pendingScroll = 0;

	/**
	 * viewPos -1 appends on the right and 0 prepends on the left; each child is measured at most
	 * this view's size.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}

		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Children are not placed during this pass; the posted task calls updateScroll afterwards,
		// and only while the list is still attached.
		new LayoutTask(this).execute();
	}

	public synchronized void updateScroll() {
		if (mAdapter == null)
			return;

		// Rebuilds from item 0 but keeps the last laid-out offset. For example, with offset 300
		// and width 500, fillRight adds items until their total width reaches 800, and the first
		// item is placed at x -300.
		if (needsReset) {
			int tmp = mLeftOffset;
			initState();
			removeAllViewsInLayout();
			mCurrentX = tmp;
			needsReset = false;
		}
		// Update offset if scrolled
		if (scroller.computeScrollOffset()) {
			mCurrentX = scroller.getCurrX();
		}

		// Correct offset if out of bounds
		if (mCurrentX <= 0) {
			mCurrentX = 0;
			scroller.forceFinished(true);
		}
		if (mCurrentX >= maxScrollX) {
			mCurrentX = maxScrollX;
			scroller.forceFinished(true);
		}

		// Offsets of all visible views should stay same as last time until a view is added/removed
		int dx = mLeftOffset - mCurrentX;

		// Removal comes first so the fill steps measure from the children that remain, and
		// repositioning comes last so new children get coordinates too.
		removeOffscreenViews(dx);
		fillEdges(dx);
		repositionChildren(dx);

		mLeftOffset = mCurrentX;
		// Applied after filling so lastChildWidth comes from a measured child; before any child is
		// measured it is 0 and the target is x 0.
		if (pendingScroll != 0) {
			scrollToPosition(lastChildWidth * pendingScroll);
			pendingScroll = 0;
		}

		// Each posted pass advances the scroller again, giving the animation loop.
		if (!scroller.isFinished()) {
			post(scrollRunnable);
		}
	}

	private void fillEdges(int dx) {
		// Get views near the edges of current screen, and add views further in if possible
		View rightmostChild = getChildAt(getChildCount() - 1);
		int rightEdge = rightmostChild != null ? rightmostChild.getRight() : 0;
		fillRight(rightEdge, dx);

		View leftmostChild = getChildAt(0);
		int leftEdge = leftmostChild != null ? leftmostChild.getLeft() : 0;
		fillLeft(leftEdge, dx);
	}

	private void fillRight(int rightEdge, int dx) {
		int adapterCount = mAdapter.getCount();
		int limit = getWidth();

		// maxScrollX is fixed once the last item is measured: offset 0, right edge 1200 and width
		// 500 give 700, clamped to 0 when the content is narrower than the view.
		while (rightEdge + dx < limit && lastPosition < adapterCount) {
			View newChild = mAdapter.getView(lastPosition, (View) recycler.poll(), this);
			addAndMeasureChild(newChild, -1);
			int childWidth = newChild.getMeasuredWidth();
			rightEdge += childWidth;
			lastChildWidth = childWidth;
			if (lastPosition == adapterCount - 1) {
				maxScrollX = mLeftOffset + rightEdge - limit;
			}
			if (maxScrollX < 0) {
				maxScrollX = 0;
			}
			lastPosition += 1;
		}
	}

	private void fillLeft(int leftEdge, int dx) {
		// firstPosition >= 0 means an item still exists to the left of the first child.
		while (leftEdge + dx > 0 && firstPosition >= 0) {
			View newChild = mAdapter.getView(firstPosition, (View) recycler.poll(), this);
			addAndMeasureChild(newChild, 0);
			leftEdge -= newChild.getMeasuredWidth();
			firstPosition -= 1;
			leftEdgeOffset -= newChild.getMeasuredWidth();
		}
	}

	private void removeOffscreenViews(int dx) {
		View leftChild = getChildAt(0);
		// A child whose right edge lands at or left of 0 after the shift is fully off screen;
		// adding its width to leftEdgeOffset keeps the next child's left unchanged.
		while (leftChild != null && leftChild.getRight() + dx <= 0) {
			leftEdgeOffset += leftChild.getMeasuredWidth();
			recycler.offer(leftChild);
			removeViewInLayout(leftChild);
			firstPosition += 1;

			/**
			 * Limpiando objetos de PageCover
			 */
			if (mAdapter instanceof CoverPagerAdapter) {
				Object tag = leftChild.getTag();
				if (tag != null && tag instanceof CoverTag) {
					CoverTag coverTag = (CoverTag) tag;
					((CoverPagerAdapter) mAdapter).removeAdapter(coverTag.page.getItemId());
				}
			}

			leftChild = getChildAt(0);
		}

		View rightChild = getChildAt(getChildCount() - 1);
		// A child whose left edge lands at or past the width is fully off screen; lowering
		// lastPosition makes fillRight request it again later.
		while (rightChild != null && rightChild.getLeft() + dx >= getWidth()) {
			recycler.offer(rightChild);
			removeViewInLayout(rightChild);
			lastPosition -= 1;

			/**
			 * Limpiando objetos de PageCover
			 */
			if (mAdapter instanceof CoverPagerAdapter) {
				Object tag = rightChild.getTag();
				if (tag != null && tag instanceof CoverTag) {
					CoverTag coverTag = (CoverTag) tag;
					((CoverPagerAdapter) mAdapter).removeAdapter(coverTag.page.getItemId());
				}
			}

			rightChild = getChildAt(getChildCount() - 1);
		}
	}

	private void repositionChildren(int dx) {
		int childCount = getChildCount();
		if (childCount > 0) {
			leftEdgeOffset += dx;
			int left = leftEdgeOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				// Children sit side by side from the top, each followed by a gap equal to its
				// right padding.
				left += childWidth + child.getPaddingRight();
			}
		}
	}

	private Runnable scrollRunnable = new LayoutRunnable(this);

	/**
	 * x is an absolute pixel offset, not an item index; the scroll runs with the Scroller's
	 * default duration.
	 */
	public synchronized void scrollToPosition(int x) {
		scroller.startScroll(mCurrentX, 0, x - mCurrentX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Dispatch to children happens first, so they receive every event even when consumeTouches
		// is set.
		boolean handled = super.dispatchTouchEvent(ev);
		if (HorizontalListView.consumeTouches) {
			return true;
		} else {
			handled |= gestureDetector.onTouchEvent(ev);
			return handled;
		}
	}

	protected boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// The velocity is negated because a finger moving left, with negative velocity, must
			// increase mCurrentX; the fling is bounded to 0..maxScrollX.
			scroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
		}
		requestLayout();

		return true;
	}

	protected boolean handleDown(MotionEvent e) {
		// Stops a running fling so a touch catches the list; returning true marks the down handled
		// so the rest of the gesture follows.
		scroller.forceFinished(true);
		return true;
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
}
