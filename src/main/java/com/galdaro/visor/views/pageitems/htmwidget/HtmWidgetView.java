package com.galdaro.visor.views.pageitems.htmwidget;

import android.content.Context;
import android.widget.Toast;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.eventdata.EventDataHtmlWidget;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.HtmlWidget;

/**
 * Base for the HTML widget page items. Subclasses set visitPending when a load starts; sendVisit()
 * reports at most one VISITURL event per pending load.
 */
public abstract class HtmWidgetView extends PageItemView {

	protected boolean visitPending;
	protected EventDataHtmlWidget visitInfo;

	protected HtmWidgetView(Context context, HtmlWidget obj, ViewPagerPageHost host) {
		super(context, obj, host);

		// The widget id is passed as the string form of its int value, and autoplay 1 marks the
		// visit as autoplayed.
		visitInfo = new EventDataHtmlWidget(String.valueOf(((HtmlWidget) page).getId().intValue()),
				((HtmlWidget) page).getUrl(), ((HtmlWidget) page).getAutoplay().intValue() == 1,
				((HtmlWidget) page).isLocal());
	}

    /**
     * Show toast notifying device is disconnected from network, unless the widget content is local.
     */
	@Override
	public void loadSecondary() {
		if (!NetworkUtils.isNetworkAvailable() && !((HtmlWidget) page).isLocal()) {
			Toast toast = Toast.makeText(getContext(), ResourceHelper.resolveResourceName("text_disconnected_info"),
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	protected void reset() {

	}

	/**
	 * Checks if webView has been visited (loaded content) and sends visit information
	 */
	protected void sendVisit() {
		// Clearing the flag only after reporting keeps repeated page-finished callbacks from
		// sending duplicate visits.
		if (visitPending) {
			MetricEvent ev = MetricManager.getInstance().createEvent(EventType.VISITURL);
			// Fill Pub info
			ev.setPubCtx(VisorApp.getFlowContext().getPageState());
			// Fill issue info
			// The issue context is cloned so that this event keeps its own copy.
			IssueContext eventInfo = (IssueContext) VisorApp.getFlowContext().getActionLog().clone();
			ev.setEventData(visitInfo);
			ev.setIssueCtx(eventInfo);
			ev.notifyCallback();

			visitPending = false;
		}
	}

    /**
     * Performs a hit test when a touch event action down occurs.
     */
	@Override
	public boolean onTouchMove(float x, float y, float xf, int yi) {
		// The left and top edges are inclusive and the right and bottom edges are exclusive, so
		// adjacent items never both claim a boundary pixel.
		return x >= this.getLeft() && x < this.getRight() && y >= this.getTop() && y < this.getBottom();
	}

    /**
     * Performs a hit test when a touch event action up occurs.
     */
	@Override
	public boolean onTouchUp(float x, float y, float xf, int yi) {
		return x >= this.getLeft() && x < this.getRight() && y >= this.getTop() && y < this.getBottom();
	}

}
