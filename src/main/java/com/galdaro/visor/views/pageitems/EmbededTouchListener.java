/*
 * On the first touch of the owner's WebView, sends one embedded-item analytics event and removes
 * itself, so later touches send nothing. Returning false leaves the touch for the WebView to
 * handle.
 */
package com.galdaro.visor.views.pageitems;

import android.view.MotionEvent;
import android.view.View;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.xml.objects.EmbedItem;

class EmbededTouchListener implements View.OnTouchListener {

	final EmbededView owner;
	
	EmbededTouchListener(EmbededView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		AnalyticsEvents.sendEmbedded(VisorApp.getFlowContext().getPageState(), (EmbedItem)owner.page);
		owner.webView.setOnTouchListener(null);
		return false;
	}
	
}
