/*
 * In-app browser that loads one URL, passed as the "web_url" intent extra, in a WebView with back,
 * forward, refresh and share buttons. Views are looked up once in bindViews. The listener and
 * page-client helpers read the activity's package-private fields directly, so those fields must be
 * bound before any callback runs.
 */
package com.galdaro.mas.android.library.v3.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galdaro.mas.android.library.IdResources;
import com.galdaro.mas.android.library.LayoutResources;

public class MASWebViewActivity extends Activity {
	
	String webUrl;
	WebView webView;
	ImageView backButton, forwardButton, refreshButton, shareButton;
	ProgressBar progressBar;
	View actionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// After recreation the saved URL takes precedence over the intent extra; it is the URL
		// first given, not the page last shown.
		if (savedInstanceState != null) {
			this.webUrl = savedInstanceState.getString("web_url");
		} else {
			this.webUrl = this.getIntent().getExtras().getString("web_url");
		}
		
		setContentView(LayoutResources.webview_activity);

		// Must follow setContentView and come before the client and listeners are attached, since
		// both use the fields set here.
		bindViews();
		
		this.webView.setWebViewClient(new PageLoadClient(this));
		this.webView.loadUrl(this.webUrl);
		
		bindListeners();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key as the intent extra, so onCreate reads either source the same
		// way.
		outState.putString("web_url", this.webUrl);
	}
	
	private void bindViews() {
		webView = (WebView) findViewById(IdResources.web_view);
		backButton = (ImageView) findViewById(IdResources.menu_web_back);
		forwardButton = (ImageView) findViewById(IdResources.menu_web_forward);
		refreshButton = (ImageView) findViewById(IdResources.menu_refresh);
		shareButton = (ImageView) findViewById(IdResources.menu_share);
		progressBar = (ProgressBar) findViewById(IdResources.loadingProgressBar);
		actionBar = findViewById(IdResources.webViewActionBar);
	}
	
	private void bindListeners() {
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
	}
}
