/*
 * Hosts a web page inside a fragment, choosing the fragment and the analytics events from the
 * intent's boolean extras. The mode is fixed in onCreate. It decides the fragment type, the event
 * onStart opens and the link flush onStop sends. Flow manager state is saved in
 * onSaveInstanceState and restored at the start of onCreate, before the superclass runs.
 */
package com.galdaro.visor.activities;

import android.view.WindowManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galdaro.visor.R;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.fragments.HtmlWidgetFragment;
import com.galdaro.visor.fragments.WebLinkFragment;
import com.galdaro.visor.fragments.WebLinkMode;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.AnimationUtils2;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.Article;

import com.a.a.b_2;

public class WebActivity extends MetricFragmentActivity
{

	WebLinkMode mode;

	/**
	 * Stays empty unless the intent carries uri_web, and onStart passes it to the web link event.
	 */
	private String uri = "";

	public WebActivity()
	{
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		if (bundle != null)
		{
			VisorApp.getFlowManager().restoreState(bundle);
		}
		mode = WebLinkMode.OTHER;
		// Extras are checked in order, so fromwebLink wins when several are set, and none of them
		// gives OTHER.
		if (getIntent().getBooleanExtra("fromwebLink", false))
			mode = WebLinkMode.FROM_WEBLINK;
		else if (getIntent().getBooleanExtra("fromartLink", false))
			mode = WebLinkMode.FROM_ARTLINK;
		else if (getIntent().getBooleanExtra("fromHtmwidget", false))
			mode = WebLinkMode.FROM_HTMWIDGET;
		// Web and article links are shown full screen
		if (mode != WebLinkMode.OTHER)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(bundle);
		AnimationUtils2.overrideTransition(this, R.anim.slide_in, R.anim.hold);
		setContentView(R.layout.activity_web);
		// Without uri_web no fragment is added and the problem is only logged.
		if (getIntent().getStringExtra("uri_web") != null)
		{
			uri = getIntent().getStringExtra("uri_web");
			FragmentManager fragmentmanager = getSupportFragmentManager();
			// On a fresh start a fragment is created and added under the tag WebLinkFragment.
			// After recreation the existing fragment is found by that tag and attached, so no
			// second fragment is added.
			if (bundle == null)
			{
				Fragment fragment;
				if (mode == WebLinkMode.FROM_HTMWIDGET)
				{
					fragment = new HtmlWidgetFragment();
					((HtmlWidgetFragment) fragment).uri = uri;
				} else
				{
					// Only the autoscale flag, defaulting to false, is passed on to the link
					// fragment as its arguments.
					fragment = new WebLinkFragment(true, uri, mode);
					Bundle bundle1 = getIntent().getExtras();
					if (bundle1 != null)
					{
						Bundle bundle2 = new Bundle();
						bundle2.putBoolean("autoscale", bundle1.getBoolean("autoscale", false));
						fragment.setArguments(bundle2);
					}
				}
				fragmentmanager.beginTransaction()
						.add(R.id.web_fragment_container, fragment, "WebLinkFragment")
						.commit();
			} else
			{
				Fragment fragment1 = fragmentmanager
						.findFragmentByTag("WebLinkFragment");
				getSupportFragmentManager().beginTransaction().attach(fragment1).commit();
			}
		} else
		{
			Logger.logWtfThrowable("WebActivity",
					new Exception("No se ha recibido ninguna url o path para cargar en el webView"));
		}
	}

	@Override
	protected void onStart()
	{
		// Both link kinds expect the artlink extra. The Parcelable array is copied element by
		// element into an Article array because the array itself cannot be cast.
		if (getIntent().getBooleanExtra("fromartLink", false)
				|| getIntent().getBooleanExtra("fromwebLink", false))
		{
			// The page state is read before resetPubContext is called, so the events receive the
			// context as it was before the reset.
			PubContext pubcontext = VisorApp.getFlowContext().getPageState();
			VisorApp.getFlowContext().resetPubContext();
			Parcelable aparcelable[] = getIntent().getParcelableArrayExtra("artlink");
			Article aarticle[] = new Article[aparcelable.length];
			System.arraycopy(aparcelable, 0, aarticle, 0, aparcelable.length);
			// pageItemId falls back to -1 when it is absent or not numeric: "12" gives 12, while
			// "abc" gives -1.
			int i = -1;
			try
			{
				i = Integer.parseInt(getIntent().getStringExtra("pageItemId"));
			} catch (NumberFormatException _ex)
			{
			}
			// If both fromartLink and fromwebLink are set, the mode is FROM_WEBLINK, so the web
			// link event is sent.
			if (mode == WebLinkMode.FROM_ARTLINK)
				AnalyticsEvents.startArticleLink(pubcontext, i, aarticle);
			else
				AnalyticsEvents.startWebLink(pubcontext, i, aarticle, uri);
		} else if (getIntent().getBooleanExtra("fromcustombutton", false))
			AnalyticsEvents.sendCustomButton(getIntent().getStringExtra("uri_name"),
					getIntent().getStringExtra("uri_web"));
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		// The custom button flush runs on every stop. The link flush is chosen by mode, so OTHER
		// and FROM_HTMWIDGET also flush the web link.
		AnalyticsEvents.flushCustomButton();
		if (mode == WebLinkMode.FROM_ARTLINK)
			AnalyticsEvents.flushArticleLink();
		else
			AnalyticsEvents.flushWebLink();
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		VisorApp.getFlowManager().saveState(bundle);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		b_2.a((new StringBuilder("WebLinkActivity  [ "))
				.append(DisplayUtils.getOrientationName()).append(" ] URL: ").append(
				getIntent().getStringExtra("uri_web")).toString());
	}

	@Override
	public void onBackPressed()
	{
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("WebLinkFragment");
		// An HtmlWidgetFragment may consume the back press; any other fragment, or none, falls
		// through to normal back handling.
		if (!(fragment instanceof HtmlWidgetFragment)
				|| !((HtmlWidgetFragment) fragment).handleBackPressed())
			super.onBackPressed();
	}
}
