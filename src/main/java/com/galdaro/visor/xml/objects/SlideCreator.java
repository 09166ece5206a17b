/*
 * Parcelable.Creator for Slide: createFromParcel delegates to the Slide Parcel constructor, and
 * newArray returns a Slide array of the requested size.
 */
package com.galdaro.visor.xml.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class SlideCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel in) {
		return createSlide(in);
	}

	public Slide createSlide(Parcel in) {
		return new Slide(in);
	}

	public Object[] newArray(int size) {
		return newSlideArray(size);
	}

	public Slide[] newSlideArray(int size) {
		return new Slide[size];
	}
}
