/*
 * Shows an HtmlWidget in a web view as HtmWidgetView16 does, but after every finished page its web
 * client loads the extra hmtUrl into the same view. The web view's string callback lets it swap
 * itself for a fullscreen Video item. loadPrimary defers loadContent by 50 ms through
 * HtmWidgetViewJSTrickLoader, while loadSecondary loads at once. Detaching and stopPlayback pause
 * the web view through delayed HtmWidgetViewJSTrickStopper tasks. stopPlayback also destroys the
 * web view and builds a fresh one, so webView can be null and several methods check for that.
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
import com.galdaro.visor.views.PageItemLoader;
import com.galdaro.visor.views.VideoEnabledWebView;
import com.galdaro.visor.views.PageIndexLayoutParams;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.PageNavigator;
import com.galdaro.visor.views.StringCallback;
import com.galdaro.visor.xml.objects.Video;
import com.galdaro.visor.xml.objects.HtmlWidget;

import java.util.ArrayList;

/**
 * Represents a HtmWidgetView that loads an extra url once each page has finished loading and,
 * when its web view reports a video url, replaces itself with a fullscreen Video item.
 */
@SuppressLint("ViewConstructor")
public class HtmWidgetViewJSTrick extends HtmWidgetView implements StringCallback{

	WebView webView;
	PageNavigator chromeClient;
	/**
	 * Set by HtmWidgetViewJSTrickFullscreenListener; while it is true, detaching does not pause
	 * the web view.
	 */
	boolean fullscreen;
	/**
	 * The extra url that HtmWidgetViewJSTrickWebClient loads after each finished page; the factory
	 * passes only non-empty values.
	 */
	String initialUrl;
	/**
	 * Set on detach and in stopPlayback, and cleared once loadContent passes its checks. If it is
	 * set when fullscreen ends, the fullscreen listener pauses the web view.
	 */
	public boolean destroyed;

	/**
	 * Creates a new HtmWidgetViewJSTrick belonging to the specified host
	 * @param hmtUrl The url loaded each time a page has finished loading.
	 */
	public HtmWidgetViewJSTrick(Context context, HtmlWidget obj, ViewPagerPageHost host, String hmtUrl) {
		super(context, obj, host);

		initialUrl = hmtUrl;
	}

	/**
	 * Initializes the HtmWidgetViewJSTrick
	 */
	@SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initLayout(Context context) {
		super.initLayout(context);

		if (((HtmlWidget) page).isTransparent()) {
			this.setBackgroundColor(Color.TRANSPARENT);
		}

        visitPending = false;
        createWebView();
    }
	
	@SuppressLint("SetJavaScriptEnabled")
    private void createWebView(){
        VideoEnabledWebView video = new VideoEnabledWebView(getContext());
        // onSelected is reached through this callback field of the web view.
        video.fullscreenCallback = this;
        webView = video;
        
        webView.setLayoutParams(new PageIndexLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        chromeClient = new PageNavigator(this, IPVDualPagerActivity.getInstance().journal.contentLayout);

        BooleanCallback jsCallback = new HtmWidgetViewJSTrickFullscreenListener(this);
        chromeClient.setFullscreenListener(jsCallback);
        
    	
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new HtmWidgetViewJSTrickWebClient(this));
        WebSettings settings =  webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setVisibility(View.GONE);
        // Index 0 draws the web view beneath any children added later, such as the Video item.
        addView(webView, 0);
    }

    /**
     * Shows toast message notifying that the device is disconnected from network, other than
     * it also initializes the content loading upon network availability.
     */
    @Override
    public void loadSecondary() {
        super.loadSecondary();
        loadContent();
    }

    @Override
    protected void loadPrimary() {
        // loadContent runs from the view's message queue 50 ms later, not inside loadPrimary.
        postDelayed(new HtmWidgetViewJSTrickLoader(this), 50);
    }

    final void loadContent(){
		// The null check covers the state after onSelected has dropped the web view.
		if((NetworkUtils.isNetworkAvailable() || ((HtmlWidget) page).isLocal()) && this.webView != null){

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
			// No reloading flag exists here, so every call loads the widget url again.
			this.webView.loadUrl(url);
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
        if (webView != null) {
	        if (!fullscreen) {
                // Two stoppers run 10 ms and 1500 ms later; each calls onPause and loads the empty
                // asset page. A fullscreen view is left to the fullscreen listener.
                pauseWebViewDelayed(10);
                pauseWebViewDelayed(1500);
	        }
        }
		super.onDetachedFromWindow();
	}

    @Override
    protected void loadOffline() {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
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
            pauseWebViewDelayed(10);
            pauseWebViewDelayed(1500);
            // Each stopper reads trick.webView only when it runs, and a failure there is caught
            // inside its try.
            removeAllViews();
            webView.destroy();
            webView = null;
		}
		
		// A fresh, hidden web view replaces the destroyed one, so the next loadContent has a view
		// to load into.
		createWebView();
	}

	@Override
	protected void loadOnline() {
		// Local content does not depend on the network, so only remote widgets load when the
		// device comes online.
		if (!((HtmlWidget) page).isLocal()) {
			loadContent();
		}
	}

    /**
     * Pauses the webview after the given delay.
     * @param millis The delay in milliseconds.
     */
    void pauseWebViewDelayed(int millis) {
        if (webView != null) {
            // Without a web view, nothing is posted.
            webView.postDelayed(new HtmWidgetViewJSTrickStopper(this), millis);
        }
    }

    /**
     * Disposes the current webView and shows the given url as a fullscreen Video item instead.
     */
	@Override
    public void onSelected(String url) {
        // Removing all children drops the web view before the Video item takes its place.
        removeAllViews();
        pauseWebViewDelayed(0);
        webView.destroy();
        webView = null;

        // render the url as a Video item covering the widget
        Video video = new Video();
        // The video covers the widget's own region starting at 0,0 and uses the widget id string
        // as its poster. It starts fullscreen with autoplay and no controls or icon.
        video.setRegion(Integer.valueOf(0), Integer.valueOf(0), ((HtmlWidget) page).getRegionWidth(), ((HtmlWidget) page).getRegionHeight());
        video.setUrl(url);
        video.setPoster(String.valueOf(((HtmlWidget) page).getId()));
        video.setShowControls(false);
        video.setAutoplay(1);
        video.setLocal(false);
        video.setStartFullScreen(true);
        video.setStartAfter(0);
        video.setShowIcon(false);

        // PageItemLoader adds the single Video as a child of this view at the current zoom state,
        // and requestLayout then sizes it.
        ArrayList items = new ArrayList(1);
        items.add(video);
        PageItemLoader.addItemsToView(this, items, zoomState);
        requestLayout();
    }
}
