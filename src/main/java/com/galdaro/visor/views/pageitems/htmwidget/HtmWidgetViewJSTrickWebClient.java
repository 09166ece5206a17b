/*
 * On every finished page, sends any pending visit, then loads the widget's extra url into the web
 * view the widget currently holds rather than the view passed in.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmWidgetViewJSTrickWebClient extends WebViewClient {

	final HtmWidgetViewJSTrick trick;
	
	HtmWidgetViewJSTrickWebClient(HtmWidgetViewJSTrick ctrl) {
		trick = ctrl;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		trick.sendVisit();
		// load the extra url once the page is ready
		trick.webView.loadUrl(trick.initialUrl);
	}

}
