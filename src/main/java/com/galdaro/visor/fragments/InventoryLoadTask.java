/*
 * Runs the billing inventory fetch off the main thread and stores the result in the fragment.
 * After a result or a logged fetch error, the fragment's loading flag is cleared so that
 * loadInventory can start another load.
 */
package com.galdaro.visor.fragments;

import android.os.AsyncTask;

import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.util.Logger;


class InventoryLoadTask extends
		AsyncTask<Void, Void, Void>
{

	final ContentMenuTilesFragment fragment;

	InventoryLoadTask(ContentMenuTilesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return loadInventory(params);
	}

	protected Void loadInventory(Void... params)
	{
		try
		{
			fragment.inventory = BillingService.getInstance2(fragment.getActivity()).fetchInventory();
		}
		catch (c.b.a.a.b.c_2 e)
		{
			Logger.logVerbose(ContentMenuTilesFragment.TAG, e.getMessage());
		}
		fragment.loading.set(false);
		return null;
	}

}
