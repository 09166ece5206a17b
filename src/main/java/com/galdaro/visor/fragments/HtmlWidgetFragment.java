/*
 * Shows a web page in a JavaScript-enabled web view sized to a centered 16:9 box, with a
 * PageNavigator chrome client that is given both the root layout and a full-screen frame. The URL
 * sits in the public uri field, is saved to and restored from instance state under the "uri" key,
 * and is loaded once when the view is created. Pause and resume are passed on to the web view
 * through reflection. The back key is offered first to the chrome client and then to the web
 * view's history.
 */
package com.galdaro.visor.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.views.PageNavigator;
import com.galdaro.visor.views.VideoEnabledWebView;

public class HtmlWidgetFragment extends Fragment
{

	private RelativeLayout root;
	private FrameLayout fullscreenContainer;
	private VideoEnabledWebView webView;
	private PageNavigator chromeClient;
	private WebLinkMode source;
	public String uri;

	public HtmlWidgetFragment()
	{
		uri = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Restores the URL here so it is set before onCreateView loads it.
			uri = savedInstanceState.getString("uri");
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_html_widget, null);
		root = (RelativeLayout)v.findViewById(R.id.html_widget_root);
		fullscreenContainer = (FrameLayout)v.findViewById(R.id.html_widget_fullscreen);
		webView = (VideoEnabledWebView)v.findViewById(R.id.html_widget_webview);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		chromeClient = new PageNavigator(root, fullscreenContainer);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new WebViewClient());
		// Sizes the web view before the page load starts.
		layoutWebView();
		webView.loadUrl(uri);
		return v;
	}

	// Centers the web view with a 16:9 height, limited to the display height
	private void layoutWebView()
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Example: a 1280 px wide display gives 1280 * 9 / 16 = 720; if the display is only 600 px
		// high, the next line cuts the height to 600.
		layoutParams.height = (int)(DisplayUtils.getDisplayWidth() * 9.0F / 16.0F);
		layoutParams.height = Math.min(layoutParams.height, DisplayUtils.getDisplayHeight());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		callWebView("onPause");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		callWebView("onResume");
	}

	/**
	 * Calls the web view's lifecycle method through reflection. Any failure is logged and the
	 * fragment's own lifecycle call still completes.
	 */
	private void callWebView(String method)
	{
		try
		{
			// Null parameter types and arguments look up and call the public no-argument method
			// with this name.
			Class.forName("android.webkit.WebView").getMethod(method, (Class[])null).invoke(webView, (Object[])null);
		}
		catch (Exception exception)
		{
			Logger.logWtfThrowable("WebLinkFragment", exception);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("uri", uri);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (source == WebLinkMode.FROM_HTMWIDGET)
		{
			// Removing and adding the view back makes the params changed by layoutWebView take
			// effect.
			root.removeView(webView);
			layoutWebView();
			root.addView(webView);
		}
	}

	/**
	 * Returns true only when the web view steps back in its history; if
	 * chromeClient.onBackPressed() returns true, or there is no history, it returns false and
	 * leaves the back press to the caller.
	 */
	public boolean handleBackPressed()
	{
		if (chromeClient.onBackPressed())
		{
			return false;
		}
		if (webView.canGoBack())
		{
			webView.goBack();
			return true;
		} else
		{
			return false;
		}
	}
}
