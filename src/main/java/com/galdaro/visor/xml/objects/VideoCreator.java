/*
 * Parcelable.Creator for Video: it builds a Video with the no-argument constructor and lets
 * readFromParcel fill it, and newArray makes a Video array of the requested size.
 */
package com.galdaro.visor.xml.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel in) {
		return createVideo(in);
	}

	public Video createVideo(Parcel in) {
		Video v = new Video();
		v.readFromParcel(in);
		return v;
	}

	public Object[] newArray(int size) {
		return newVideoArray(size);
	}

	public Video[] newVideoArray(int size) {
		return new Video[size];
	}
}
