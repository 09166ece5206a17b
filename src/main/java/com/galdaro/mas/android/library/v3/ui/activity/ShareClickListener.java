package com.galdaro.mas.android.library.v3.ui.activity;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final MASWebViewActivity activity;

	ShareClickListener(MASWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Shares the page on screen, or the opening URL before anything has loaded.
		String url = this.activity.webView.getUrl() != null ? this.activity.webView.getUrl() : this.activity.webUrl;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, url);
		this.activity.startActivity(Intent.createChooser(share, null));
	}

}
