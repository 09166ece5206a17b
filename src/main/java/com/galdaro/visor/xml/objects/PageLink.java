/*
 * Page item that, when its page is shown, asks the running pager activity's journal to show the
 * section given by item id and target page. It then records the visit through analytics, a
 * PAGELINK metric event and the activity's page visit reports. Item id and target page both start
 * at 0.
 */
package com.galdaro.visor.xml.objects;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.eventdata.EventDataId;
import com.galdaro.visor.views.ViewPagerPage;

public class PageLink extends PageItem {

	private Integer id;
	private Integer itemId;
	private Integer targetPage;

	/**
	 * Defaults go through the setters, so a link without these attributes targets item 0, page 0.
	 */
	public PageLink() {
		this.setItemId(0);
		this.setTargetPage(0);
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the itemid
	 */
	public Integer getItemId() {
		return itemId;
	}

	/**
	 * @param itemid the itemid to set
	 */
	public void setItemId(Integer itemId) {
		// Stores null as given, unlike setTargetPage, which keeps the old value.
		this.itemId = itemId;
	}

	/**
	 * @return the targetpage
	 */
	public Integer getTargetPage() {
		return targetPage;
	}

	/**
	 * @param targetPage the targetpage to set
	 */
	public void setTargetPage(Integer targetPage) {
		if (targetPage != null) {
			this.targetPage = targetPage;
		}
	}

	@Override
	public String getIconName() {
		return "pagelink_icon.png";
	}

	@Override
	public void onPageShown(ViewPagerPage host) {
		IPVDualPagerActivity.getInstance().journal.showSection(getItemId().intValue(), getTargetPage().intValue());
		PubContext pubCtx = VisorApp.getFlowContext().getPageState();
		IssueContext issueCtx = VisorApp.getFlowContext().getActionLog();
		AnalyticsEvents.sendPageLink(pubCtx, this);
		MetricEvent metric = MetricManager.getInstance().createEvent(EventType.PAGELINK);
		// The event data is the id of the page returned by host.applyZoom(), as a string.
		metric.setEventData(new EventDataId(String.valueOf(host.applyZoom().getId())));
		metric.setPubCtx(pubCtx);
		metric.setIssueCtx(issueCtx);
		// The publication and issue contexts are attached before notifyCallback is called.
		metric.notifyCallback();
		IPVDualPagerActivity.sendPageVisitSummary();
		IPVDualPagerActivity.sendVisitPageEvent("pageLink");
	}

	@Override
	public String toString() {
		return "PageLink [id=" + id + ", itemid=" + itemId
				+ ", region=" + region + ", showIcon="
				+ showIcon + ", autoplay=" + autoplay + ", startafter="
				+ startAfter + ", iconpos=" + iconPos + "]";
	}
	
}
