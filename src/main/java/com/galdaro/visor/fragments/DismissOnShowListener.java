package com.galdaro.visor.fragments;

import android.content.DialogInterface;

/**
 * While the static dismissPending flag is set, every dialog using this listener closes as soon as
 * it appears.
 */
class DismissOnShowListener implements DialogInterface.OnShowListener
{

	final LoadingDialogFragment mFragment;

	DismissOnShowListener(LoadingDialogFragment fragment)
	{
		mFragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		if (LoadingDialogFragment.dismissPending)
		{
			dialog.dismiss();
		}
	}
}
