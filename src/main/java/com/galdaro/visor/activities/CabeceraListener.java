/*
 * Bridges a billing ResultCallback to CabeceraActivity. Each result first records a purchase start
 * for the stored publication context, then asks the activity to buy the product.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.billing.ResultCallback;
import com.galdaro.visor.metric.context.PubContext;

class CabeceraListener
		implements ResultCallback
{

	final CabeceraActivity activity;
	final PubContext pubContext;

	CabeceraListener(CabeceraActivity cabeceraactivity, PubContext pubcontext)
	{
		activity = cabeceraactivity;
		pubContext = pubcontext;
	}

	@Override
	public void onResult(String s, String s1)
	{
		// The start event is recorded before buyProduct is called, and both result strings are
		// passed on unchanged.
		AnalyticsEvents.startPurchase(pubContext);
		activity.buyProduct(s, s1);
	}
}
