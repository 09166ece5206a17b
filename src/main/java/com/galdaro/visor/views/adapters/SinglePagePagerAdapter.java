/*
 * Builds one SingleViewPage per PageDefinition in items. Creating a page also moves the app's flow
 * state to that page. The edition is resolved from the current page id, and the flow manager is
 * updated with the page and its position. The page's download status is then looked up under an id
 * joined from the app, flow, page and edition ids.
 */
package com.galdaro.visor.views.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadStatus;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.util.UnderscoreSplitter;
import com.galdaro.visor.views.SingleViewPage;
import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.List;

public class SinglePagePagerAdapter extends PagerAdapter {

	private List items;
	private Activity activity;
	
	public SinglePagePagerAdapter(List items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// always rebuild pages when the data set changes
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PageDefinition page = ((PageDefinition)items.get(position));
		// The edition is chosen with the page id from before updateFlow runs, while fc is read
		// afterwards so the history entry reflects the update.
		AddonInfo addon = page.getEdition(VisorApp.getFlowManager().getContext().getPageId());
		VisorApp.getFlowManager().updateFlow(page, addon, VisorApp.getFlowContext().getPageId(), position);
		FlowContext fc = VisorApp.getFlowManager().getContext();
		PublicationType item = fc.getCurrentHistoryEntry();
		final String id = UnderscoreSplitter.join(fc.getAppId(), fc.getFlowId(), page.getId(), addon.getId());
		// Billing may not be set up yet; when peekInstance returns null, the product ids are
		// simply not passed on.
		BillingService bs = BillingService.peekInstance();
		if (bs != null)
			bs.setProductIds(this.items);
		DownloadStatus ds = DownloadManager.getInstance().getDownloadStatus(id);
		SingleViewPage view = new SingleViewPage(id, activity, item, page, VisorApp.getFlowManager().getCurrentId(), ds);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (View) arg1;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
}
