/*
 * Page callbacks for MASWebViewActivity: link clicks stay inside the WebView, and the activity's
 * progress bar shows while a page loads and hides when it finishes.
 */
package com.galdaro.mas.android.library.v3.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageLoadClient extends WebViewClient {

	final MASWebViewActivity activity;
	
	PageLoadClient(MASWebViewActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself instead of handing it to another
        // app.
        return false;
    }
	
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	this.activity.progressBar.setVisibility(View.GONE);
    }
}
