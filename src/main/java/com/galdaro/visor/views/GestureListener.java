/*
 * Passes a GestureDetector's callbacks to a HorizontalListView. Down and fling go to the list's
 * handlers. Scroll adds the distance to the list's scroll position and requests layout. Tap and
 * long press find the child whose on-screen bounds hold the touch and report it to the list's
 * listeners, using the adapter position firstPosition + 1 + child index.
 */
package com.galdaro.visor.views;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final HorizontalListView listView;

    GestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Locks the list's own monitor, the one its synchronized layout methods hold, so mCurrentX
        // does not change during updateScroll. distanceX is positive when the finger moves left,
        // which moves the content forward.
        synchronized (listView) {
            listView.mCurrentX += (int) distanceX;
        }
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = 0; i < listView.getChildCount(); i++) {

            View child = listView.getChildAt(i);
            if (isTouchInView(e, child)) {
                // With firstPosition -1, child 0 is adapter item 0; after two items have scrolled
                // off the left, firstPosition is 1 and child 0 is item 2.
                if (listView.onItemClickListener != null)
                    listView.onItemClickListener.onItemClick(listView, child, listView.firstPosition + 1 + i,
                            listView.mAdapter.getItemId(listView.firstPosition + 1 + i));
                if (listView.onItemSelectedListener != null)
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.firstPosition + 1 + i,
                            listView.mAdapter.getItemId(listView.firstPosition + 1 + i));
                // Only the first child containing the point is reported.
                break;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isTouchInView(e, child)) {
                if (listView.onItemLongClickListener != null) {
                    listView.onItemLongClickListener.onItemLongClick(listView, child, listView.firstPosition + 1 + i,
                            listView.mAdapter.getItemId(i + (listView.firstPosition + 1)));
                }
                break;
            }
        }
    }

    /**
     * Both the view bounds and the touch use raw screen coordinates, so the test does not depend
     * on how the list's children are offset.
     */
    private boolean isTouchInView(MotionEvent e, View view) {
        Rect viewRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        int top = location[1];
        int bottom = top + view.getHeight();
        viewRect.set(left, top, right, bottom);
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
