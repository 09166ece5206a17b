package com.galdaro.visor.fragments;

import android.support.v4.app.FragmentActivity;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;

import com.galdaro.visor.util.SpanTransformer;

import java.lang.ref.WeakReference;

/**
 * Converts URLSpans into CustomURLSpan bound to an activity. The activity is held
 * weakly, so get() may return null once it is collected, and that null is passed on as is.
 */
class CustomSpanConverter implements SpanTransformer {
	private WeakReference activityRef;

	@Override
	public CharacterStyle transform(CharacterStyle arg) {
		// Any span other than a URLSpan throws ClassCastException here.
		return convertSpan((URLSpan) arg);
	}

	public CustomSpanConverter(FragmentActivity act) {
		activityRef = new WeakReference(act);
	}

	public CustomURLSpan convertSpan(URLSpan span) {
		return new CustomURLSpan(span.getURL(), (FragmentActivity)activityRef.get());
	}

}
