/*
 * Exposes videoFounded to JavaScript in the web view. JavaScript bridge calls arrive off the main
 * thread, so the URL is handed to the main looper before any view code runs.
 */
package com.galdaro.visor.views;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.galdaro.visor.ant.NonObfuscateable;

class VideoWebInterface  implements NonObfuscateable
{
	final VideoEnabledWebView webView;

	VideoWebInterface(VideoEnabledWebView webView)
	{
		this.webView = webView;
	}

	@JavascriptInterface
	public void videoFounded(final String videoUrl)
	{
		new Handler(Looper.getMainLooper()).post(new VideoFoundRunnable(this, videoUrl));
	}
}
