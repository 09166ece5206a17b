/*
 * Ends a purchase flow for CabeceraActivity once consumption finishes or fails. Both paths dismiss
 * the loading dialog, close the purchase analytics and report to activity.purchaseListener
 * together with activity.products. On success the purchase is also classified as a PurchaseType,
 * using the product and the PageDefinition given at construction.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.billing.PurchaseCallbackAdapter;
import com.galdaro.visor.fragments.LoadingDialogFragment;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.xml.objects.PageDefinition;

class CabeceraPurchaseCallback extends PurchaseCallbackAdapter
{

	final CabeceraActivity activity;
	final PageDefinition item;
	final c.b.a.a.b.o product;

	CabeceraPurchaseCallback(CabeceraActivity cabeceraactivity, c.b.a.a.b.o o,
			PageDefinition pagedefinition)
	{
		activity = cabeceraactivity;
		product = o;
		item = pagedefinition;
	}

	@Override
	public void onConsumeFailed(c.b.a.a.b.k result, String s, Throwable throwable)
	{
		LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
		AnalyticsEvents.flushPurchase();
		// The incoming message s is replaced by a resource text. Its format argument is
		// product.a(), or an empty string when product is null, and the failure is reported with a
		// null purchase type.
		s = ResourceHelper.resolveResourceName("text_product_not_buy_billing");
		Object obj;
		if (product != null)
			obj = product.a();
		else
			obj = "";
		activity.purchaseListener.onPurchaseFinished(false, String.format(s, new Object[] { obj }), activity.products, null);
	}

	@Override
	public void onConsumed()
	{
		super.onConsumed();
		LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
		PurchaseType purchasetype;
		// The string "subs" from product.b() gives STORE_SUBSCRIPTION. Otherwise a product that
		// BillingService.matchesPublication pairs with the page definition counts as
		// INAPP_CONSUMABLE, and any other as INAPP_NONCONSUMABLE.
		if ("subs".equals(product.b()))
		{
			purchasetype = PurchaseType.STORE_SUBSCRIPTION;
		} else
		{
			boolean flag = BillingService.matchesPublication(product.a(), item);
			purchasetype = PurchaseType.INAPP_NONCONSUMABLE;
			if (flag)
				purchasetype = PurchaseType.INAPP_CONSUMABLE;
		}
		// The analytics event is finished with the same type that the listener then receives.
		AnalyticsEvents.finishPurchase(purchasetype);
		activity.purchaseListener.onPurchaseFinished(true, null, activity.products, purchasetype);
	}
}
