/*
 * Parcelable.Creator for SlideShow: createFromParcel delegates to the SlideShow Parcel
 * constructor, and newArray returns a SlideShow array of the requested size, with every slot null.
 */
package com.galdaro.visor.xml.objects;

import android.os.Parcel;
import android.os.Parcelable;

final class SlideShowCreator implements Parcelable.Creator 
{
	public Object createFromParcel(Parcel in) 
	{
		return createSlideShow(in);
	}

	public SlideShow createSlideShow(Parcel in) 
	{
		return new SlideShow(in);
	}

	public Object[] newArray(int size) 
	{
		return newSlideShowArray(size);
	}

	public SlideShow[] newSlideShowArray(int size) 
	{
		return new SlideShow[size];
	}
}
