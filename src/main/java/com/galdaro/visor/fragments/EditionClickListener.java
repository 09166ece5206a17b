/*
 * Passes a dialog choice to the shared edition listener as the edition id at the clicked position,
 * then closes the dialog.
 */
package com.galdaro.visor.fragments;

import android.content.DialogInterface;

class EditionClickListener implements DialogInterface.OnClickListener
{
	final EditionDialogFragment	dialog;

	EditionClickListener(EditionDialogFragment dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{

		EditionDialogFragment.listener.onEditionSelected(dialog.editions[which]);
		dialog.dismiss();
	}

}
