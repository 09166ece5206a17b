/*
 * Shows an HtmlWidget as an icon and, on loadSecondary, opens its url in WebActivity instead of
 * rendering it inline. The first call also sends an analytics event, and every call that reaches
 * the activity launch sends a visit event at once, because no page-finished callback exists here.
 * The other load and playback hooks do nothing.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.HtmlWidget;

public class HtmWidgetView8 extends  HtmWidgetView {

	/**
	 * Limits the analytics event to once per view; the activity launch and the visit event still
	 * repeat on every call.
	 */
	private boolean visitSent = false;

	protected HtmWidgetView8(Context context, HtmlWidget obj,
			ViewPagerPageHost host) {
		super(context, obj, host);
		this.setBackgroundColor(Color.TRANSPARENT);

		((HtmlWidget) page).setShowIcon(true);
		((HtmlWidget) page).setIconPos(4);
		
		addImageView(80, 60);
	}
	
	@Override
	protected Drawable loadPageDrawable() {
		return ResourceHelper
                .loadDrawable(getContext(),
                        "htmwidget_video_fullscreen.png",
                        ResourceKind.ISSUE);
    	
	}

    /**
     * Opens a WebView in the WebActivity that displays the specified url.
     */
	@Override
	public void loadSecondary() {
		super.loadSecondary();

		if (!visitSent) {
			visitSent = true;
			PubContext ctx = VisorApp.getFlowContext().getPageState();
			VisorApp.getFlowContext().getActionLog();
			AnalyticsEvents.sendHtmlWidget(ctx, (HtmlWidget) page);
		}

		String url = "";
		if (((HtmlWidget) page).isLocal()) {
			String path = VisorApp.getFlowContext().getPageUrl() + ((HtmlWidget) page).getUrl();

			// A missing local file returns before the launch and the visit event, after the
			// analytics event has already been sent.
			if(!FileUtils.fileExists(path)) {
				return;
			}

			url = "file://" + path;
		} else {
			url = ((HtmlWidget) page).getUrl();
		}

		Intent intent = new Intent(pageScale.getHostActivity(), WebActivity.class);
		intent.putExtra("uri_web", url);
		intent.putExtra("fromHtmwidget", true);
		pageScale.getHostActivity().startActivity(intent);

		// Marking the visit pending right before sendVisit makes it send immediately.
		visitPending = true;
		sendVisit();
	}

	@Override
	protected void loadPrimary() {

	}

	@Override
	protected void loadOffline() {

	}

	@Override
	protected void stopPlayback() {

	}

	@Override
	protected void loadOnline() {

	}

}
