/*
 * Forward button handler: moves the activity's WebView one page forward, and does nothing when
 * there is no later page.
 */
package com.galdaro.mas.android.library.v3.ui.activity;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

	final MASWebViewActivity activity;
	
	ForwardClickListener(MASWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity.webView.canGoForward()) {
			this.activity.webView.goForward();
		}
	}

}
