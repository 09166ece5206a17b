/*
 * Builds push notifications from an incoming Bundle whose "p" entry holds a JSON payload, and
 * carries them between components as Parcels. fromBundle and fromParcel choose the subclass from a
 * type ordinal. The shared constructor or readFromParcel then fills the common fields, and each
 * subclass adds its own fields through readSubclass and writeSubclass. The parcel layout is the
 * type ordinal, then the base fields, then the subclass fields, so writing and reading must keep
 * the same order.
 */
package com.galdaro.mas.android.library.v3.model.notification;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MASNotification implements Parcelable {
	
	/**
	 * Parcelable needs this static field; it rebuilds instances through fromParcel.
	 */
	public static final Parcelable.Creator CREATOR = new NotificationCreator();
	String message;
	JSONObject extras;
	String data;
	int notificationId;
	int forceSync;
	boolean silent;
	String alertViewTitle;
	int repeatCount;
	NotificationType type;
	
	protected MASNotification(Bundle extras) throws JSONException {
		
		JSONObject payloadObject = new JSONObject(extras.getString("p"));
		
		if (extras.containsKey("message")) {
			this.message = extras.getString("message");
		} else {
			this.message = "";
		}
		
		if (payloadObject.has("v")) {
			this.data = payloadObject.getString("v");
		} else {
			this.data = "";
		}
		
		if (payloadObject.has("n"))
			this.notificationId = payloadObject.getInt("n");
		else 
			this.notificationId = -1;
		
		// silent becomes true only when "s" is the string "1"; without the key it keeps the
		// default false, just as repeatCount keeps 0 when "r" is absent.
		if (payloadObject.has("s")) {
			this.silent = payloadObject.getString("s").equals("1");
		}
		
		if (payloadObject.has("r"))
			this.repeatCount = payloadObject.getInt("r");
		
		// "t" is read as an ordinal of NotificationType, so 1 gives URL; a number outside the enum
		// range throws ArrayIndexOutOfBoundsException.
		if (payloadObject.has("t"))
			this.type = NotificationType.values()[payloadObject.getInt("t")];
		/* por defecto las notificaciones son PLAIN */
		else
			this.type = NotificationType.PLAIN;
		
		// Estas propiedades son opcionales
		try {
			// The "v" data string is itself parsed as a JSON object of optional settings; if that
			// parse fails, the catch below resets both options and extras stays null.
			this.extras = new JSONObject(data);
			if (this.extras.has("force_sync")) {
				this.forceSync = this.extras.getInt("force_sync");
			} else {
				this.forceSync = 0;
			}
			
			if (this.extras.has("alert_view_title")) {
				this.alertViewTitle = this.extras.getString("alert_view_title");
			} else {
				this.alertViewTitle = null;
			}
		} catch (JSONException e) {
			this.forceSync = 0;
			this.alertViewTitle = null;
		}
	}
	
	protected MASNotification(Parcel parcel, int type) {
		readFromParcel(parcel, type);
	}
	
	/**
	 * A payload without "t" yields a PlainNotification; the result is null only when building a
	 * notification throws JSONException at the outer level.
	 */
	public static MASNotification fromBundle(final Bundle bundle) {
		try {
			MASNotification notification = null;
			
			try {
				final JSONObject payloadObject = new JSONObject(bundle.getString("p"));
				
				if(payloadObject.has("t")) {
					final NotificationType t = NotificationType.values()[payloadObject.getInt("t")];
					
					switch (t) {
						case PLAIN:
							notification = new PlainNotification(bundle);
							break;
						case URL:
							notification = new URLNotification(bundle);
							break;
						default:
							Log.e("MASNotification", "Notification type + " + payloadObject.getInt("t") + " not recognized");
					}
				} else  {
					notification = new PlainNotification(bundle);
				}
			} catch (JSONException e) {
				// When the payload or a subclass constructor fails to parse, a plain notification
				// is tried instead; if that also throws JSONException, the outer catch logs it and
				// returns null.
				notification = new PlainNotification(bundle);
			}
			
			return notification;
		} catch (JSONException e) {
			Log.e("MASNotification", "Bad notification format, error parsing JSON from payload");
			e.printStackTrace();
			return null;
		}
 	}
	
	/**
	 * Reads the type ordinal that writeToParcel writes first, then lets the chosen subclass
	 * constructor read the remaining fields.
	 */
	public static MASNotification fromParcel(final Parcel parcel) {
		final NotificationType type = 
				NotificationType.values()[parcel.readInt()];
		
		MASNotification notification = null;
		
		switch (type) {
			case PLAIN:
				notification = new PlainNotification(parcel);
				break;
			case URL:
				notification = new URLNotification(parcel);
				break;
			default:
				Log.e("MASNotification", "Notification type + " + 
						NotificationType.values()[parcel.readInt()] + " not recognized");
				break;
		}
		
		return notification;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes after the type; extras is not part of the
	 * parcel, so it stays null on a rebuilt notification.
	 */
	protected void readFromParcel(Parcel in, int typeValue) {
		this.type = NotificationType.values()[typeValue];

		this.message = in.readString();
		this.data = in.readString();
		this.notificationId = in.readInt();
		this.silent = in.readByte() != 0;
		this.forceSync = in.readInt();
		this.alertViewTitle = in.readString();
		this.repeatCount = in.readInt();
		
		this.readSubclass(in);
	}
	
	public abstract void readSubclass(Parcel in);

	/**
	 * The type ordinal goes first so fromParcel can pick the subclass before any other field is
	 * read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type.ordinal());
		dest.writeString(this.message);
		dest.writeString(this.data);
		dest.writeInt(this.notificationId);
		dest.writeByte((byte) (this.silent ? 1 : 0));
		dest.writeInt(this.forceSync);
		dest.writeString(this.alertViewTitle);
		dest.writeInt(this.repeatCount);
		this.writeSubclass(dest, flags);
	}
	
	public abstract void writeSubclass(Parcel dest, int flags);
	
	/**
	 * Shows the notification's target from the given activity; PlainNotification does nothing
	 * here.
	 */
	public abstract void open(Activity activity);
}
