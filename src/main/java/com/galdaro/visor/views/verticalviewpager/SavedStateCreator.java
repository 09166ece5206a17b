/*
 * Parcelable creator callbacks for the pager's SavedState. The untyped interface methods delegate
 * to typed helpers, which either rebuild a state from a parcel with the given class loader or
 * allocate an empty array of the requested size.
 */
package com.galdaro.visor.views.verticalviewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		return create(in, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public VerticalViewPager.SavedState create(Parcel in, ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	public VerticalViewPager.SavedState[] createArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}
