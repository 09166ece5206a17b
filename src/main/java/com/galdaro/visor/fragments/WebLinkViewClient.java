/*
 * Web view client for WebLinkFragment that keeps the fragment's reload icon and pageLoaded flag in
 * step with page loading, records the visit metric when a FROM_WEBLINK page finishes, and passes
 * mailto links to an email app instead of loading them.
 */
package com.galdaro.visor.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdaro.visor.util.UrlEncoder;
import com.galdaro.visor.views.pageitems.WebLinkView;

class WebLinkViewClient extends WebViewClient
{

	final WebLinkFragment fragment;

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// reloadButton is null in FROM_HTMWIDGET mode, where the toolbar buttons are never looked
		// up.
		if (fragment.reloadButton != null)
		{
			fragment.reloadButton.setImageResource(R.drawable.web_reload);
		}
		fragment.pageLoaded = true;
		if (fragment.source == WebLinkMode.FROM_WEBLINK)
		{
			fragment.trackVisitUrl();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		String decodedUrl = UrlEncoder.decodeUrl(url);
		if (decodedUrl != null && MailTo.isMailTo(decodedUrl))
		{
			decodedUrl = decodedUrl.replace(":", "%3A").replaceFirst("%3A", ":");	
			MailTo mailTo = MailTo.parse(decodedUrl);
			Intent i = WebLinkView.createEmailIntent(fragment.getActivity(), mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc());
			fragment.startActivity(i);
			view.reload();
		} else
		{
			view.loadUrl(url);
		}
		// Returning true means the web view never navigates on its own here; loading happens only
		// through the calls above.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		if (fragment.reloadButton != null)
		{
			fragment.reloadButton.setImageResource(R.drawable.web_stop);
		}
		fragment.pageLoaded = false;
	}

	WebLinkViewClient(WebLinkFragment webLinkFragment)
	{
		fragment = webLinkFragment;
	}
}
