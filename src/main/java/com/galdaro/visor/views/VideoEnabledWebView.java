/*
 * A WebView that adds two JavaScript bridges before its first load, whichever load method is used,
 * and enables JavaScript whenever a chrome client is set. A chrome client that is a PageNavigator
 * is also kept in chromeClient.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView
{
	public StringCallback fullscreenCallback;

	/**
	 * Assigned only when the client set is a PageNavigator; setting any other client leaves the
	 * earlier value in place.
	 */
	PageNavigator chromeClient;
	private boolean interfacesAdded = false;

	@Override
	@SuppressLint({"SetJavaScriptEnabled"})
	public void setWebChromeClient(WebChromeClient client)
	{
		// JavaScript is turned on by every call, whatever client is passed.
		getSettings().setJavaScriptEnabled(true);
		if(client instanceof PageNavigator)
			chromeClient = (PageNavigator) client;
	    super.setWebChromeClient(client);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding)
	{
		// Each load override adds the bridges before handing off to WebView, so they are
		// registered before the content is requested.
		addJavascriptInterfaces();
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		addJavascriptInterfaces();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url)
	{
		addJavascriptInterfaces();
		super.loadUrl(url);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
	{
		addJavascriptInterfaces();
		super.loadUrl(url, additionalHttpHeaders);
	}

	/**
	 * Each bridge has its own name, so both stay reachable from the page's scripts. The flag
	 * keeps later loads from adding them again.
	 */
	private void addJavascriptInterfaces()
	{
		if (!this.interfacesAdded)
		{
			addJavascriptInterface(new VideoEndBridge(this), "_VideoEnabledWebView");
			addJavascriptInterface(new VideoWebInterface(this), "_VideoWebInterface");
			this.interfacesAdded = true;
		}
	}

	/**
	 * None of the constructors adds the bridges; that waits until the first load call.
	 */
	public VideoEnabledWebView(Context context)
	{
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
