/*
 * Handles flow errors for an add-ons row. A retryable error first queues a retry dialog on the UI
 * thread, and every error then queues a state reset.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.flowmanager.FlowCallbackAdapter;
import com.galdaro.visor.util.NetworkUtils;

class AddonsRowErrorCallback extends FlowCallbackAdapter
{
	final AddonsRowView addonsRow;

	AddonsRowErrorCallback(AddonsRowView view)
	{
		this.addonsRow = view;
	}

	public void onError(Throwable error)
	{
		if (NetworkUtils.isRetryable(error))
		{
			this.addonsRow.activity.runOnUiThread(new RetryDialogTask(this));
		}
		this.addonsRow.activity.runOnUiThread(new ResetStateTask(this));
	}
}
