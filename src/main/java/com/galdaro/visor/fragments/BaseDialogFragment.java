package com.galdaro.visor.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Dialog fragment whose window title can be turned off before the dialog is built.
 */
public class BaseDialogFragment extends SherlockDialogFragment {

	private boolean showTitle = true;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// showTitle is read here, so setShowTitle must be called before the dialog is built.
		if (!showTitle) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}

	public void setShowTitle(boolean show) {
		showTitle = show;
	}
}
