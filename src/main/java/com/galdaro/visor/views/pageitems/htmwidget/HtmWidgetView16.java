/*
 * Shows an HtmlWidget inline in a web view that stays hidden until loadContent has a url for it.
 * loadPrimary and loadSecondary both go through loadContent. The three listener classes keep the
 * fullscreen state, report the first touch and send the visit when a page finishes. Detaching
 * destroys the web view unless it is fullscreen, while stopPlayback reloads it instead.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.BooleanCallback;
import com.galdaro.visor.views.VideoEnabledWebView;
import com.galdaro.visor.views.PageIndexLayoutParams;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.PageNavigator;
import com.galdaro.visor.xml.objects.HtmlWidget;

/**
 * Represents a standard HtmWidgetView, which displays its content in a WebView.
 */
@SuppressLint("ViewConstructor")
public class HtmWidgetView16 extends HtmWidgetView {

	WebView webView;
	PageNavigator chromeClient;
	/**
	 * Set by HtmWidgetView16FullscreenListener; while it is true, detaching leaves the web view
	 * alive.
	 */
	boolean fullscreen;
	/**
	 * Once set, loadContent() stops calling loadUrl and relies on the reload already issued.
	 * It is set only when the web view already has a URL, and nothing in this class clears it.
	 */
	private boolean reloading;
	/**
	 * Set on detach and in stopPlayback, and cleared once loadContent passes its network check. If
	 * it is set when fullscreen ends, the fullscreen listener reloads the web view.
	 */
	public boolean destroyed;

	/**
	 * Creates a HtmWidgetView16 belonging to the specified host
	 */
	public HtmWidgetView16(Context context, HtmlWidget obj, ViewPagerPageHost host) {
		super(context, obj, host);
	}

	/**
	 * Initializes the HtmWidgetView16.
	 */
	@SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initLayout(Context context) {
		super.initLayout(context);

		if (((HtmlWidget) page).isTransparent()) {
			this.setBackgroundColor(Color.TRANSPARENT);
		}

        // Nothing is pending until loadContent starts a load, so an earlier page finish sends no
        // visit.
        visitPending = false;
        createWebView();
    }
	
	@SuppressLint("SetJavaScriptEnabled")
    private void createWebView(){
        webView = new VideoEnabledWebView(getContext());
        webView.setLayoutParams(new PageIndexLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        chromeClient = new PageNavigator(this, IPVDualPagerActivity.getInstance().journal.contentLayout);

        BooleanCallback jsCallback = new HtmWidgetView16FullscreenListener(this);
        chromeClient.setFullscreenListener(jsCallback);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new HtmWidgetView16WebClient(this));
        WebSettings settings =  webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setVisibility(View.GONE);
        webView.setOnTouchListener(new HtmWidgetView16TouchListener(this));
        addView(webView);
    }

    @Override
    public void loadSecondary() {
        super.loadSecondary();
        loadContent();
    }

    @Override
    protected void loadPrimary() {
        loadContent();
    }

	@SuppressLint("NewApi")
	private void loadContent(){
		// Offline with remote content, nothing loads, and dispatchDraw paints the grey overlay
		// instead.
		if(NetworkUtils.isNetworkAvailable() || ((HtmlWidget) page).isLocal()){

			visitPending = true;
			destroyed = false;

			String url;
			if (((HtmlWidget) page).isLocal()) {
				String path = VisorApp.getFlowContext().getPageUrl() + ((HtmlWidget) page).getUrl();

				if(!FileUtils.fileExists(path)) {
					return;
				}

				url = "file://" + path;
			} else {
				url = ((HtmlWidget) page).getUrl();
			}

			this.webView.setVisibility(View.VISIBLE);

			if (!this.reloading) {
				this.webView.loadUrl(url);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (!NetworkUtils.isNetworkAvailable() && !((HtmlWidget) page).isLocal()) {
			canvas.drawARGB(0xbe, 0xcc, 0xcc, 0xcc);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		destroyed = true;
		// A fullscreen web view is left alive; the fullscreen listener reloads it once fullscreen
		// ends.
		if (webView != null && !fullscreen)
			webView.destroy();
		super.onDetachedFromWindow();
	}

	    @Override
    protected void loadOffline() {

        // Only a shown web view is laid out again; remote content is also redrawn so the offline
        // overlay appears.
        if (webView.getVisibility() == View.VISIBLE) {
            requestLayout();
            if (!((HtmlWidget) page).isLocal()) {
              postInvalidate();
            }
        }
    }

	@Override
	protected void stopPlayback() {
	    destroyed = true;
		if (webView != null) {
            reloadWebView();
		}
	}

	@Override
	protected void loadOnline() {
		// Local content does not depend on the network, so coming online reloads only remote
		// widgets.
		if (!((HtmlWidget) page).isLocal()) {
			loadContent();
		}
	}

    @SuppressLint("NewApi")
    void reloadWebView() {
        if (webView != null) {
            // A view that never got a url leaves reloading false, so the next loadContent still
            // calls loadUrl.
            reloading = webView.getUrl() != null;
	        webView.reload();
	    }
    }
}
