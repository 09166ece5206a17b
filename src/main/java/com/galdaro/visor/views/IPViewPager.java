/*
 * A full-parent ViewPager whose swiping can be switched off. Before intercepting, it takes the
 * touch into window coordinates and walks the view tree from the root; any TouchGestureListener
 * group on the way can veto the intercept from onTouchDown. Its canScroll override lets
 * TouchGestureListener groups and ViewPagerPage children under the touch claim a horizontal drag,
 * so the pager does not page. An exception thrown while dispatching is printed and the event is
 * reported unhandled.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class IPViewPager extends ViewPager {

    private boolean swipeEnabled = true;

    public IPViewPager(Context context) {
        super(context);
        configureLayout();
    }

    private void configureLayout() {
        // Set in the constructor so the pager fills its parent when it is added without explicit
        // params.
        ViewPager.LayoutParams viewPagerLayoutParams = new ViewPager.LayoutParams();
        viewPagerLayoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
        viewPagerLayoutParams.height = ViewPager.LayoutParams.MATCH_PARENT;
        setLayoutParams(viewPagerLayoutParams);
    }

    public void setSwipe(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // With swiping off, the pager never intercepts and children receive the whole gesture.
        if (!swipeEnabled) {
            return intercept;
        }

        // The walk starts from the root view, so the touch is taken into the window's coordinates.
        int[] origin = new int[2];
        getLocationInWindow(origin);
        int x = (int) ev.getX() + origin[0];
        int y = (int) ev.getY() + origin[1];

        // For example, a pager at window position (0,100) with a touch at (50,20) walks the tree
        // with (50,120).
        if (allowsIntercept(getRootView(), false, x, y)) {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // ViewPager asks this during a drag; true means something under the touch takes the
        // horizontal move, so the pager leaves it alone.
        if (v instanceof ViewGroup) {
            if (v instanceof TouchGestureListener) {
                if (((TouchGestureListener) v).onTouchUp(x + v.getScrollX(), y + v.getScrollY(), -dx, 1)) {
                    return true;
                }
            }

            ViewGroup group = (ViewGroup) v;

            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            final int count = group.getChildCount();

            for (int i = 0; i < count; i++) {
                final View child = group.getChildAt(i);
                // The hit test uses the parent's scrolled coordinates, and the recursive call
                // converts them into the child's own by subtracting its left and top.
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()) {

                    if (child instanceof ViewPagerPage) {
                        // A ViewPagerPage's answer is final and nothing inside it is searched; the
                        // cast requires every ViewPagerPage to also be a TouchGestureListener.
                        return ((TouchGestureListener) child).onTouchUp(x + scrollX, y + scrollY, -dx, 1);

                    } else if (canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                        return true;
                    }
                }
            }

        }

        // The pager calls this with checkV false on itself, so its own scrollability is ignored
        // and only descendants are asked.
        return checkV && ViewCompat.canScrollHorizontally(v, -dx);

    }

    // Returns false when a view under the touch point refuses to let the pager intercept
    protected boolean allowsIntercept(View v, boolean checkV, int x, int y) {
        if (v instanceof ViewGroup) {
            if (v instanceof TouchGestureListener) {
                if (!((TouchGestureListener) v).onTouchDown(x, y)) {
                    return false;
                }
            }
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = group.getChildAt(i);

                // Below a TouchGestureListener group, every child is visited with unconverted
                // coordinates whatever it covers; elsewhere only children under the point are
                // visited, with converted coordinates.
                if (v instanceof TouchGestureListener) {
                    if (!allowsIntercept(child, true, x, y)) {
                        return false;
                    }
                } else {
                    if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                            y + scrollY >= child.getTop() && y + scrollY < child.getBottom()) {

                        if (!allowsIntercept(child, true, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean feedback = false;
        try {
            feedback = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedback;
    }

}
