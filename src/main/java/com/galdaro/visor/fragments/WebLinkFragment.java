/*
 * Shows a URL in a JavaScript-enabled web view. Unless it is opened as an HTML widget it has a
 * toolbar with reload/stop, back and forward buttons; in widget mode the toolbar is hidden and the
 * view gets a centered 16:9 size. While the view is set up, cookies from the app's persistent HTTP
 * cookie store are copied into the web view's cookie manager. The page loads on every resume, and
 * on pause WebViewPauseRunnable pauses the view and swaps in an empty asset page. Artlink sources
 * get a metric event opened on resume and closed on pause; WebLinkViewClient closes the web link
 * visit event.
 */
package com.galdaro.visor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.PersistentCookieStore;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataId;
import com.galdaro.visor.download.HttpResourceLoader;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class WebLinkFragment extends Fragment
	implements android.view.View.OnClickListener
{

	private String uri;
	private boolean tablet;
	private ImageButton goForwardButton;
	private ImageButton goBackButton;
	/**
	 * Package-private so WebLinkViewClient can swap its icon; stays null in FROM_HTMWIDGET mode.
	 */
	ImageButton reloadButton;
	WebView webView;
	/**
	 * Set false by WebLinkViewClient when a page starts and true when it finishes; onClick uses it
	 * to choose between reload and stop.
	 */
	boolean pageLoaded;
	/**
	 * Decides toolbar, layout and metrics; saved under "from" with toString(), so it must not be
	 * null when state is saved.
	 */
	WebLinkMode source;
	private ViewGroup container;
	private String artlinkId;

	/**
	 * Leaves source null and tablet false; the system uses this constructor to re-create the
	 * fragment, and saved state then supplies the values.
	 */
	public WebLinkFragment()
	{
		uri = null;
	}

	/**
	 * Values set here outlive re-creation only through onSaveInstanceState, because the system
	 * rebuilds fragments with the empty constructor.
	 */
	@SuppressLint("ValidFragment")
	public WebLinkFragment(boolean tablet, String uri)
	{
		this.uri = uri;
		this.tablet = tablet;
		source = WebLinkMode.OTHER;
	}

	@SuppressLint("ValidFragment")
	public WebLinkFragment(boolean tablet, String uri, WebLinkMode source)
	{
		this(tablet, uri);
		this.source = source;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_web_link, null);
		this.container = (ViewGroup)v.findViewById(R.id.web_link_container);
		if (source == WebLinkMode.FROM_ARTLINK)
		{
			// Expects the activity's intent to carry extras with an "id_artlink" string; without
			// extras getExtras() returns null.
			artlinkId = getActivity().getIntent().getExtras().getString("id_artlink");
		}
		// Saved values win over those from the constructor or the intent.
		if (savedInstanceState != null)
		{
			uri = savedInstanceState.getString("uri");
			tablet = savedInstanceState.getBoolean("isTablet");
			source = WebLinkMode.valueOf(savedInstanceState.getString("from"));
			artlinkId = savedInstanceState.getString("artlink_id");
		}
		if (!tablet)
		{
			// On phones the view gets zero height and weight 0.9, so its parent LinearLayout gives
			// it height by weight alone.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.9F);
			v.setLayoutParams(params);
		}
		
		webView = (WebView)v.findViewById(R.id.web_link_webview);
		if (source == WebLinkMode.FROM_HTMWIDGET)
		{
			v.findViewById(R.id.web_link_toolbar).setVisibility(View.GONE);	
			// The toolbar buttons are never looked up in this mode and stay null;
			// WebLinkViewClient checks for that.
			layoutWebView();
		} else
		{
			reloadButton = (ImageButton)v.findViewById(R.id.web_link_reload);
			reloadButton.setOnClickListener(this);
			goBackButton = (ImageButton)v.findViewById(R.id.web_link_back);
			goBackButton.setOnClickListener(this);
			goForwardButton = (ImageButton)v.findViewById(R.id.web_link_forward);
			goForwardButton.setOnClickListener(this);
			loadButtonIcons();
		}
		configureWebView();
			
		return v;
	}

	/**
	 * Closes the pending weblink_visiturl event, if any, by stamping its end time and notifying
	 * its callback; WebLinkViewClient calls it when a FROM_WEBLINK page finishes.
	 */
	final void trackVisitUrl()
	{
		MetricEvent e = MetricManager.getInstance().takePending("weblink_visiturl");
		if (e != null)
		{
			e.getTimeCtx().setEnd(new Date());
			e.notifyCallback();
		}
	}

	/**
	 * Closes the artlink event opened by trackArtlinkOpen; does nothing when takePending finds
	 * none.
	 */
	private void trackArtlinkView()
	{
		MetricEvent e = MetricManager.getInstance().takePending(EventType.ARTLINK.getEventName());
		if (e != null)
		{
			e.getTimeCtx().setEnd(new Date());
			e.notifyCallback();
		}
	}

	/**
	 * Builds an artlink event from the current page state, a clone of the action log rather than
	 * the shared instance, and the artlink id, then parks it as pending for trackArtlinkView.
	 */
	private void trackArtlinkOpen()
	{
		MetricEvent e = MetricManager.getInstance().createEvent(EventType.ARTLINK);
		e.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
		IssueContext issueContext = (IssueContext)VisorApp.getInstance().flowManager.getContext().getActionLog().clone();
		e.setEventData(new EventDataId(artlinkId));
		e.setIssueCtx(issueContext);
		MetricManager.getInstance().putPending(EventType.ARTLINK.getEventName(), e);
	}

	// Centers the web view with a 16:9 height, limited to the display height
	private void layoutWebView()
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Example: an 800 px wide, 1280 px high display gives 800 * 9 / 16 = 450, below 1280, so
		// 450 is kept.
		layoutParams.height = (int)(DisplayUtils.getDisplayWidth() * 9.0F / 16.0F);
		layoutParams.height = Math.min(layoutParams.height, DisplayUtils.getDisplayHeight());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView()
	{
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Wide view port and overview mode are turned on only when the arguments carry
		// autoscale=true; missing arguments count as false.
		if (getArguments() != null && getArguments().getBoolean("autoscale", false))
		{
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebLinkViewClient(this));
		PersistentCookieStore myCookieStore;
		CookieSyncManager.createInstance(VisorApp.getInstance());
		CookieManager cookieManager = CookieManager.getInstance();		
		myCookieStore = HttpResourceLoader.getCookieStore(true, false);
		// Each cookie is written as name=value; domain=... under its own domain, and sync then
		// flushes the cookie manager; with no store or manager nothing is copied.
		if (myCookieStore != null && cookieManager != null)
		{
			List<Cookie> cookies = myCookieStore.getCookies();
			String name;
			for (Cookie c : cookies)
			{
				name = c.getName();
				Logger.logInfo("WebLinkFragment", "Cookie " + name);
				String cookieString = name + "=" + c.getValue() + "; domain=" + c.getDomain();				
				cookieManager.setCookie(c.getDomain(), cookieString);
			}

		   CookieSyncManager.getInstance().sync();
		}
		Logger.logInfo("WebLinkFragment", "Cookies copiadas");

		// On SDKs below 9 the web view asks for focus now, and WebViewFocusListener asks again on
		// each touch down or up.
		if (AndroidVersion.sdkBelow9())
		{
			webView.requestFocus(130);
			webView.setOnTouchListener(new WebViewFocusListener(this));
		}
	}

	@Override
	public void onResume()
	{
		// Each resume opens a new artlink event and each pause closes it, so every visible stretch
		// is timed on its own.
		if (source == WebLinkMode.FROM_ARTLINK)
		{
			trackArtlinkOpen();
		}
		super.onResume();
		try
		{
			// Called through reflection, as WebViewPauseRunnable pauses it.
			Class.forName("android.webkit.WebView").getMethod("onResume", (Class[])null).invoke(webView, (Object[])null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The page is loaded again on every resume because onPause leaves the empty asset page in
		// the view.
		if (uri != null)
		{
			webView.loadUrl(uri);
		} else
		{
			Logger.logWtfThrowable("WebLinkFragment", new Exception("No se ha recibido ninguna url o path para cargar en el webView"));
		}
	}

	

	@Override
	public void onPause()
	{
		super.onPause();
		if (source == WebLinkMode.FROM_ARTLINK)
		{
			trackArtlinkView();
		}
		// The pause and the switch to the empty page run after a 1 ms delay on the view's message
		// queue, not inside onPause itself.
		webView.postDelayed(new WebViewPauseRunnable(this), 1L);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		// Reads the same keys as onCreateView; a bundle without "from" makes valueOf throw on the
		// null name.
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null)
		{
			uri = savedInstanceState.getString("uri");
			tablet = savedInstanceState.getBoolean("isTablet");
			source = WebLinkMode.valueOf(savedInstanceState.getString("from"));
			artlinkId = savedInstanceState.getString("artlink_id");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("uri", uri);
		outState.putBoolean("isTablet", tablet);
		outState.putString("from", source.toString());
		outState.putString("artlink_id", artlinkId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (source == WebLinkMode.FROM_HTMWIDGET)
		{
			// Removing and adding the view back makes the params changed by layoutWebView take
			// effect after the configuration change.
			container.removeView(webView);
			layoutWebView();
			container.addView(webView);
		}
	}

	private void loadButtonIcons()
	{
		Activity act = getActivity();
		
		// Icons are loaded from issue resources; WebLinkViewClient later swaps the reload icon
		// between the web_stop and web_reload drawables.
		reloadButton.setImageDrawable(ResourceHelper.loadDrawable(act, "stop_web.png", ResourceKind.ISSUE));
		goBackButton.setImageDrawable(ResourceHelper.loadDrawable(act, "back_web.png", ResourceKind.ISSUE));
		goForwardButton.setImageDrawable(ResourceHelper.loadDrawable(act, "forward_web.png", ResourceKind.ISSUE));
	}

	@Override
	public void onClick(View v)
	{
		// Buttons are matched by id, so the three need distinct ids in the layout.
		if (v.getId() == reloadButton.getId())
		{
			// Con la pagina cargada el boton recarga; mientras carga, la detiene
			if (pageLoaded)
			{
				webView.reload();
			} else
			{
				webView.stopLoading();
			}
		} else
		if (v.getId() == goBackButton.getId())
		{
			if (webView.canGoBack())
			{
				webView.goBack();
			}
		} else
		if (v.getId() == goForwardButton.getId())
		{
			if (webView.canGoForward())
			{
				webView.goForward();
			}
		}
	}


}
