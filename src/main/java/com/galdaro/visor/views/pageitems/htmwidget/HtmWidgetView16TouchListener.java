/*
 * Reports the first touch on the widget's web view as an analytics event, then removes itself so
 * later touches go unreported. Returning false lets the web view still handle that touch.
 */
package com.galdaro.visor.views.pageitems.htmwidget;

import android.view.MotionEvent;
import android.view.View;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.xml.objects.HtmlWidget;

class HtmWidgetView16TouchListener implements View.OnTouchListener {

	final HtmWidgetView16 widget;
	
	HtmWidgetView16TouchListener(HtmWidgetView16 w) {
		widget = w;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		PubContext ctx = VisorApp.getFlowContext().getPageState();
		VisorApp.getFlowContext().getActionLog();
		AnalyticsEvents.sendHtmlWidget(ctx, (HtmlWidget) widget.page);
		
		widget.webView.setOnTouchListener(null);
		return false;
	}

}
