/*
 * Holds an article's numeric id and name, and lets Android pass it through a Parcel.
 */
package com.galdaro.visor.xml.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Article implements Parcelable {
	
	private int id;
	private String name;
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public Article(int id) {
		super();
		this.id = id;
	}

	Article(Parcel in) {
		id = in.readInt();
		name = in.readString();
	}
	
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the id before the name, and the Parcel constructor must read them back in that same
	 * order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}
	
	public static final Parcelable.Creator CREATOR = new ArticleCreator();
	
}
