/*
 * Purchase callback for a single-view page. A finished purchase stores the billing items on the
 * page and refreshes its price text, progress wheel, purchase state and download type. A failed
 * consume shows a connection error on the UI thread.
 */
package com.galdaro.visor.views;

import c.b.a.a.b.k;

import com.galdaro.visor.activities.PurchaseType;
import com.galdaro.visor.billing.BillingItems;
import com.galdaro.visor.billing.PurchaseCallbackAdapter;

public class SingleViewPageLoadCallback extends PurchaseCallbackAdapter
{
	final SingleViewPage page;

	public SingleViewPageLoadCallback(SingleViewPage page)
	{
		this.page = page;
	}

	public void onPurchaseFinished(boolean secondarySuccess, String sku, BillingItems billing, PurchaseType type)
	{
		this.page.billing = billing;
		this.page.updatePriceText(secondarySuccess, sku, billing);
		this.page.updateProgressWheel();
		this.page.updatePurchaseState(this.page.purchased);
		this.page.setDownloadType(type);
	}

	public void onConsumeFailed(k result, String token, Throwable error)
	{
		this.page.activity.runOnUiThread(new ConnectionErrorRunnable(this, token, error));
	}
}
