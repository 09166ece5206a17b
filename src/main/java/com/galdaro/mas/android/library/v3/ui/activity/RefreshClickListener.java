/*
 * Refresh button handler that reloads the current page of the activity's WebView on each click.
 */
package com.galdaro.mas.android.library.v3.ui.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final MASWebViewActivity activity;
	
	RefreshClickListener(MASWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.webView.reload();
	}

}
