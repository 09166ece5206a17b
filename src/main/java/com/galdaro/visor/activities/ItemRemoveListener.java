/*
 * Deletes the kiosk at the position captured at construction, then notifies kioskAdapter so the
 * list is redrawn from the shortened data.
 */
package com.galdaro.visor.activities;

import android.content.DialogInterface;

class ItemRemoveListener
		implements android.content.DialogInterface.OnClickListener
{

	final HerramientasActivity activity;
	final int position;

	ItemRemoveListener(HerramientasActivity herramientasactivity, int i)
	{
		activity = herramientasactivity;
		position = i;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		activity.kiosks.remove(position);
		activity.kioskAdapter.notifyDataSetChanged();
	}
}
