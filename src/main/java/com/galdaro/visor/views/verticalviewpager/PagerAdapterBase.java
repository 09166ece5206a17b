/*
 * Adapter base that keeps its own observer list, so each registered observer, such as the pager's,
 * is told whenever notifyDataSetChanged is called.
 */
package com.galdaro.visor.views.verticalviewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;

public abstract class PagerAdapterBase extends PagerAdapter {

	private DataSetObservable	observable	= new DataSetObservable();

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	@Override
	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	/**
	 * Every page defaults to a full page size factor of 1, and subclasses may override this per
	 * position.
	 */
	public float getPageWidth(int position) {
		return 1.f;
	}
}
