package com.galdaro.visor.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the loginButton only while usernameField holds text.
 */
class UsernameWatcher implements TextWatcher
{

	final LoginFragment fragment;

	UsernameWatcher(LoginFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		fragment.setButtonEnabled(!fragment.isEmpty(fragment.usernameField), fragment.loginButton);
	}
}
