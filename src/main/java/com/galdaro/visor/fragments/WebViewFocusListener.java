/*
 * Touch listener that gives the web view focus on touch down or up when it lacks it, and always
 * returns false so the web view still handles the touch itself.
 */
package com.galdaro.visor.fragments;

import android.view.MotionEvent;
import android.view.View;

class WebViewFocusListener
	implements android.view.View.OnTouchListener
{

	final WebLinkFragment fragment;

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
		default:
			return false;

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!view.hasFocus())
			{
				view.requestFocus();
			}
			break;
		}
		return false;
	}

	WebViewFocusListener(WebLinkFragment weblinkfragment)
	{
		fragment = weblinkfragment;
	}
}
