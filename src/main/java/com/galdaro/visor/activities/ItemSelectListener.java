/*
 * Copies the kiosk at the captured position into the activity's form: its title goes into
 * nameField and its description into urlField.
 */
package com.galdaro.visor.activities;

import android.content.DialogInterface;

class ItemSelectListener
		implements android.content.DialogInterface.OnClickListener
{

	final HerramientasActivity activity;
	final int position;

	ItemSelectListener(HerramientasActivity herramientasactivity, int i)
	{
		activity = herramientasactivity;
		position = i;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		// The position is fixed at construction and is not read at click time.
		HerramientasItem herramientasitem = (HerramientasItem) activity.kiosks.get(position);
		activity.nameField.setText(herramientasitem.title);
		activity.urlField.setText(herramientasitem.description);
	}
}
