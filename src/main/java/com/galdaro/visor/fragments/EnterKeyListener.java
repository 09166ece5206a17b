/*
 * Key listener for the login form that submits the promo code or the login on Enter, chosen by
 * AppConfig.hasPromoCode(), once the username field is not empty.
 */
package com.galdaro.visor.fragments;

import android.view.KeyEvent;
import android.view.View;

import com.galdaro.visor.flowmanager.AppConfig;

class EnterKeyListener
	implements android.view.View.OnKeyListener
{

	final LoginFragment fragment;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only the ACTION_DOWN half of Enter counts, so one press submits once; other keys and an
		// empty username return false and pass on.
		if (!fragment.isEmpty(fragment.usernameField) && keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (AppConfig.getInstance().hasPromoCode())
			{
				fragment.submitPromo();
			} else
			{
				fragment.submitLogin();
			}
			return true;
		} else
		{
			return false;
		}
	}

	EnterKeyListener(LoginFragment loginFragment)
	{
		fragment = loginFragment;
	}
}
