/*
 * Shows a dialog listing the OS release, the device, the screen size in pixels and in
 * density-independent units, the density, the chosen layout folder and the results of several
 * DisplayUtils size checks. The same text goes to SendEmailListener for mailing, and the negative
 * button closes the dialog.
 */
package com.galdaro.visor.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.galdaro.visor.R;
import com.galdaro.visor.util.DisplayUtils;

public class DeviceInfoDialog extends SherlockDialogFragment
{

	public DeviceInfoDialog()
	{
	}

	// Resolves the resource qualifier folder that was chosen for the current device
	public static String getLayoutName(Context context)
	{
		// Maps the layout_type integer resource to a folder name. For example 4 gives
		// "layout-sw600dp", and any value outside 1 to 8 gives "unknown".
		switch (context.getResources().getInteger(R.integer.layout_type))
		{
		default:
			return "unknown";

		case 1:
			return "layout";

		case 2:
			return "layout-large";

		case 3:
			return "layout-large-land";

		case 8:
			return "layout-sw480dp";

		case 4:
			return "layout-sw600dp";

		case 5:
			return "layout-sw600dp-land";

		case 6:
			return "layout-sw720dp";

		case 7:
			return "layout-sw720dp-land";
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		float f = getResources().getDisplayMetrics().density;
		// Pixel sizes divided by density give dp, so a 1080 by 1920 px screen at density 3.0
		// reports W 360 x H 640 under the Screen DPI label.
		float f1 = (float) displaymetrics.heightPixels / f;
		float f2 = (float) displaymetrics.widthPixels / f;
		String info = (new StringBuilder("OS versi\u00f3n : ")).append(Build.VERSION.RELEASE)
				.append("\nDevice : ").append(Build.DEVICE).append("  -  ").append(Build.DEVICE)
				.append("\nScreen : W ").append(DisplayUtils.getDisplayWidth()).append(" x H: ")
				.append(DisplayUtils.getDisplayHeight()).append("\nScreen DPI : W ").append(f2)
				.append(" x H: ").append(f1).append("\nResolution : ").append(displaymetrics.density)
				.append(" - DPI: ").append(getResources().getDisplayMetrics().densityDpi)
				.append("\nLayout : ").append(getLayoutName(getActivity()))
				.append("\nOrientation : ").append(DisplayUtils.getOrientationName())
				.append("\nDiagonal Inches : ").append(DisplayUtils.getScreenDiagonalInches())
				.append("\nisTabletHigherSevenInch : ").append(DisplayUtils.isLargeDevice())
				.append("\nisTabletSevenInchOrLower : ").append(DisplayUtils.isSmallTablet())
				.append("\nisUsingLargeLayout : ").append(DisplayUtils.isLargeScreen()).toString();
		// Both button listeners hold this fragment, and the message built above is passed
		// unchanged to the email listener.
		return (new AlertDialog.Builder(getActivity()))
				.setIcon(0x1080027).setTitle("Informaci\u00f3n del dispositivo").setMessage(
						info).setPositiveButton("Enviar por correo", new SendEmailListener(
						this, info)).setNegativeButton("Cerrar", new DialogCancelListener(this)).create();
	}
}
