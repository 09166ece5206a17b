package com.galdaro.visor.views.verticalviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Exposes the adapter and page change listener of a {@link VerticalViewPager}
 * through the {@link ViewPager} API.
 */
public class CircleIndicatorProxy extends ViewPager {
    private VerticalViewPager pager;

    /**
     * Wraps a vertical pager so an indicator written against ViewPager can read its adapter and
     * receive its page changes; only these two calls are forwarded.
     */
    public CircleIndicatorProxy(Context context, VerticalViewPager pager) {
        super(context);
        this.pager = pager;
    }

    @Override
    public PagerAdapter getAdapter() {
        return pager.getAdapter();
    }

    /**
     * The listener goes to the wrapped pager, not to this ViewPager, so only the vertical pager's
     * page changes reach it.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.setOnPageChangeListener(listener);
    }
}
