/*
 * Sends the pending visit whenever the web view finishes a page; sendVisit clears the flag until
 * loadContent sets it again.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmWidgetView16WebClient extends WebViewClient {

	final HtmWidgetView16 widget;

	HtmWidgetView16WebClient(HtmWidgetView16 parent){
		widget = parent;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		widget.sendVisit();
	}

}
