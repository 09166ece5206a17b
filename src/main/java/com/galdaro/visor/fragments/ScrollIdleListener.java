/*
 * When scrolling stops, calls the fragment's refresh runnable through run directly, so the work
 * happens on the thread delivering scroll callbacks rather than on a new thread. Scroll position
 * updates are ignored.
 */
package com.galdaro.visor.fragments;

import android.widget.AbsListView;

class ScrollIdleListener implements AbsListView.OnScrollListener {

    final BookstoreFragment fragment;


    ScrollIdleListener(BookstoreFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.refreshThread.run();
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
