/*
 * Back button handler: moves the activity's WebView one page back, and does nothing when its
 * history has no earlier page.
 */
package com.galdaro.mas.android.library.v3.ui.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final MASWebViewActivity activity;
	
	BackClickListener(MASWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity.webView.canGoBack()) {
			this.activity.webView.goBack();
		}
	}

}
