package com.galdaro.visor.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * El diálogo de compras se muestra con la etiqueta "billing_dialog" (CabeceraActivity).
 */
public class PurchaseDialogs {

	public static void dismiss(FragmentManager manager) {
		DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("billing_dialog");
		if (dialog != null) {
			dialog.dismissAllowingStateLoss();
		}
	}
}
