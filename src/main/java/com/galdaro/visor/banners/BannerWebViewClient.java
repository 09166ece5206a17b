/*
 * Opens each link clicked inside a banner WebView in WebActivity, passing the URL as the "uri_web"
 * extra.
 */
package com.galdaro.visor.banners;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdaro.visor.activities.WebActivity;

class BannerWebViewClient extends WebViewClient {

	final BannersManager bannersManager;
	final Activity activity;

	BannerWebViewClient(BannersManager bannersManager, final Activity activity) {
		this.bannersManager = bannersManager;
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		this.activity.startActivity(new Intent(this.activity, WebActivity.class).putExtra("uri_web", url));
		return true;
	}

}
