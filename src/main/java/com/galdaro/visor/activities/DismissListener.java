/*
 * Dialog click listener that holds a HerramientasActivity. Its onClick takes no action, so a click
 * has no effect here.
 */
package com.galdaro.visor.activities;

import android.content.DialogInterface;

class DismissListener
		implements android.content.DialogInterface.OnClickListener
{

	final HerramientasActivity activity;

	DismissListener(HerramientasActivity herramientasactivity)
	{
		activity = herramientasactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
	}
}
