/*
 * Runnable that returns the login fragment to the LOGIN state, then shows the message of the login
 * manager's latest response as a long toast.
 */
package com.galdaro.visor.fragments;

import android.text.TextUtils;
import android.widget.Toast;

import com.galdaro.visor.login.LoginManager;

class LoginMessageRunnable
	implements Runnable
{

	final LoginFragment fragment;
	final LoginManager loginManager;

	@Override
	public void run()
	{
		fragment.updateState(LoginState.LOGIN, loginManager);
		String message = loginManager.getResponse().getMessage();
		// A null or empty message shows no toast.
		if (!TextUtils.isEmpty(message))
		{
			Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	LoginMessageRunnable(LoginFragment loginFragment, LoginManager loginmanager)
	{
		fragment = loginFragment;
		loginManager = loginmanager;
	}
}
