/*
 * Touch listener that claims every touch event by returning true, so touches on the view it is
 * attached to go no further.
 */
package com.galdaro.visor.fragments;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener
	implements android.view.View.OnTouchListener
{

	final UpdateDialogFragment fragment;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}

	ConsumeTouchListener(UpdateDialogFragment updateDialogFragment)
	{
		fragment = updateDialogFragment;
	}
}
