/*
 * Notification that opens a URL, either in the in-app MASWebViewActivity or in an external
 * browser. The URL and the open mode come from the "open_url" and "open_url_mode" keys of the
 * extras JSON, and in the parcel they follow the base fields.
 */
package com.galdaro.mas.android.library.v3.model.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.galdaro.mas.android.library.v3.ui.activity.MASWebViewActivity;

import org.json.JSONException;

public class URLNotification extends MASNotification {
	
	String url;
	UrlOpenMode openMode;
	
	protected URLNotification(Bundle extras) throws JSONException {
		super(extras);
		// The URL is percent-decoded with Uri.decode; the mode is an ordinal into UrlOpenMode, so
		// 2 selects EXTERNAL_BROWSER.
		this.url = Uri.decode(this.extras.getString("open_url"));
		this.openMode = UrlOpenMode.values()[this.extras
				.getInt("open_url_mode")];
	}

	protected URLNotification(Parcel in) {
		super(in, NotificationType.URL.ordinal());
	}

	@Override
	public void readSubclass(Parcel in) {
		this.url = in.readString();
		this.openMode = UrlOpenMode.values()[in.readInt()];
	}

	@Override
	public void writeSubclass(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeInt(this.openMode.ordinal());
	}

	@Override
	public void open(Activity activity) {
		Intent intent = this.createIntent(activity);
		activity.startActivity(intent);
	}

	public Intent createIntent(Context context) {
		Intent urlIntent;
		
		switch (this.openMode) {
		case FULL_SCREEN:
			urlIntent = new Intent(context, MASWebViewActivity.class);
			urlIntent.putExtra("web_url", this.url);
			break;
		case EXTERNAL_BROWSER:
			if (!this.url.startsWith("http://")
					&& !this.url.startsWith("https://")) {
				this.url = "http://" + this.url;
			}
			urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
			break;
		// BANNER and any other mode reach this branch, so only the two cases above produce an
		// intent.
		default:
			throw new IllegalArgumentException("Modo de notificación URL desconocido");
		}
		return urlIntent;
	}

}
