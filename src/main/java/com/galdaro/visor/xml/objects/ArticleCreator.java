package com.galdaro.visor.xml.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Article instances from a Parcel.
 */
final class ArticleCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel in) {
		return new Article(in);
	}

	public Object[] newArray(int size) {
		return new Article[size];
	}
}
