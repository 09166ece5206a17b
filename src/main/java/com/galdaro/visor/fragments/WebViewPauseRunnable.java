/*
 * Runnable that pauses the fragment's web view through reflection and then loads the bundled
 * empty.html asset page; any exception in either step is printed and ignored.
 */
package com.galdaro.visor.fragments;

class WebViewPauseRunnable
	implements Runnable
{

	final WebLinkFragment fragment;

	@Override
	public void run()
	{
		try
		{
			Class.forName("android.webkit.WebView").getMethod("onPause", (Class[])null).invoke(fragment.webView, (Object[])null);
			fragment.webView.loadUrl("file:///android_asset/empty.html");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	WebViewPauseRunnable(WebLinkFragment weblinkfragment)
	{
		fragment = weblinkfragment;
	}
}
