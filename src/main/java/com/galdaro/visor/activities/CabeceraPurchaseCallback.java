package com.galdaro.visor.activities;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.billing.PurchaseCallbackAdapter;
import com.galdaro.visor.fragments.ProgressDialogFragment;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.xml.objects.PageDefinition;

import lib.billing.android.store.model.BillingResult;
import lib.billing.android.store.model.Product;

/**
 * Billing callback that hides the progress dialog and reports the outcome to the activity's
 * purchase listener.
 */
class CabeceraPurchaseCallback extends PurchaseCallbackAdapter
{

	final CabeceraActivity activity;
	final PageDefinition item;
	final Product product;

	CabeceraPurchaseCallback(CabeceraActivity cabeceraactivity, Product o,
			PageDefinition pagedefinition)
	{
		activity = cabeceraactivity;
		product = o;
		item = pagedefinition;
	}

	@Override
	public void onConsumeFailed(BillingResult result, String s, Throwable throwable)
	{
		ProgressDialogFragment.hide(activity.getSupportFragmentManager());
		AnalyticsEvents.flushPurchase();
		s = ResourceHelper.resolveResourceName("text_product_not_buy_billing");
		Object obj;
		// With no product, an empty SKU is put into the failure message.
		if (product != null)
			obj = product.getSku();
		else
			obj = "";
		activity.purchaseListener.onPurchaseFinished(false, String.format(s, new Object[] { obj }), null);
	}

	@Override
	public void onConsumed()
	{
		super.onConsumed();
		ProgressDialogFragment.hide(activity.getSupportFragmentManager());
		PurchaseType purchasetype;
		// This compares strings by reference, so it matches only when getType returns the same
		// interned "subs" instance.
		if (product.getType() == "subs")
		{
			purchasetype = PurchaseType.STORE_SUBSCRIPTION;
		} else
		{
			// A non-subscription is counted as consumable only when its SKU matches the page's
			// publication.
			boolean flag = BillingService.matchesPublication(product.getSku(), item);
			purchasetype = PurchaseType.INAPP_NONCONSUMABLE;
			if (flag)
				purchasetype = PurchaseType.INAPP_CONSUMABLE;
		}
		AnalyticsEvents.finishPurchase(purchasetype);
		activity.purchaseListener.onPurchaseFinished(true, null, purchasetype);
	}
}
