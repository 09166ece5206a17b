package com.galdaro.visor.fragments;

import android.content.DialogInterface;

/**
 * While the static dismissOnShow flag is set, every dialog using this listener closes as soon as
 * it appears.
 */
class DismissOnShowListener implements DialogInterface.OnShowListener
{

	final DismissibleDialogFragment mFragment;

	DismissOnShowListener(DismissibleDialogFragment fragment)
	{
		mFragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		if (DismissibleDialogFragment.dismissOnShow)
		{
			dialog.dismiss();
		}
	}
}
