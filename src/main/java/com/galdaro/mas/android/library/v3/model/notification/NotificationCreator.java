package com.galdaro.mas.android.library.v3.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for MASNotification: createFromParcel and newArray forward to typed helpers,
 * and rebuilding delegates to MASNotification.fromParcel, which picks the subclass.
 */
final class NotificationCreator implements Parcelable.Creator {          

	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}
	
	public MASNotification fromParcel(Parcel parcel) {
		return MASNotification.fromParcel(parcel);
	}
	
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public MASNotification[] createArray(int size) {
      return new MASNotification[size];    
	}
	
}
