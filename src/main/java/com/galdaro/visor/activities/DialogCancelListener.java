/*
 * Close-button listener whose onClick does nothing. AlertDialog itself dismisses the dialog when a
 * button is clicked.
 */
package com.galdaro.visor.activities;

import android.content.DialogInterface;

class DialogCancelListener
		implements android.content.DialogInterface.OnClickListener
{

	final DeviceInfoDialog dialog;

	DialogCancelListener(DeviceInfoDialog deviceinfodialog)
	{
		dialog = deviceinfodialog;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
