/*
 * Notification with no fields beyond the base class. It parcels only the shared fields and its
 * open method does nothing. fromBundle also falls back to this type when a payload has no "t" or
 * fails to parse.
 */
package com.galdaro.mas.android.library.v3.model.notification;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONException;

public class PlainNotification extends MASNotification {
	
	public PlainNotification(Bundle extras) throws JSONException {
		super(extras);
	}
	
	public PlainNotification(Parcel in) {
		super(in, NotificationType.PLAIN.ordinal());
	}

	@Override
	public void open(Activity activity) { }

	@Override
	public void readSubclass(Parcel in) { }

	@Override
	public void writeSubclass(Parcel dest, int flags) { }
}
