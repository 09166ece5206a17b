/*
 * Offers the device information for mailing. A plain-text send intent gets a fixed support
 * recipient, a subject ending in the app name and the info text as its body, and a chooser lets
 * the user pick the app.
 */
package com.galdaro.visor.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.galdaro.mas.android.library.utils.AppInfo;

class SendEmailListener
		implements android.content.DialogInterface.OnClickListener
{

	final DeviceInfoDialog dialog;
	final String deviceInfo;

	SendEmailListener(DeviceInfoDialog deviceinfodialog, String s)
	{
		dialog = deviceinfodialog;
		deviceInfo = s;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		Intent intent = new Intent("android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.EMAIL",
				new String[] { "support@mail.example" });
		intent.putExtra("android.intent.extra.SUBJECT", (new StringBuilder(
				"Informaci\u00f3n Dispositivo - ")).append(
				AppInfo.getAppName(dialog.getActivity())).toString());
		intent.putExtra("android.intent.extra.TEXT", deviceInfo);
		// The chooser is started from the dialog fragment, whose activity also supplied the app
		// name.
		dialog.startActivity(Intent.createChooser(intent, "Enviar Email"));
	}
}
