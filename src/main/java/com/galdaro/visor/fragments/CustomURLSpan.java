/*
 * Link span that opens its URL inside WebActivity, with autoscale on, instead of using URLSpan's
 * default handling. It holds the activity only through a weak reference, so a span kept in some
 * text does not keep the activity alive.
 */
package com.galdaro.visor.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.style.URLSpan;
import android.view.View;

import com.galdaro.visor.activities.WebActivity;

import java.lang.ref.WeakReference;

class CustomURLSpan extends URLSpan{

	private WeakReference activityRef;

	public CustomURLSpan(String url, FragmentActivity activity) {
		super(url);
		activityRef = new WeakReference(activity);
	}



	@Override
	public void onClick(View widget) {
		FragmentActivity activity = (FragmentActivity) activityRef.get();
		// Once the activity has been collected, a tap on the link does nothing.
		if (activity != null) {
			Intent intent = new Intent(activity, WebActivity.class).putExtra("uri_web", getURL()).putExtra("autoscale", true);
			activity.startActivity(intent);
		}
	}
}
