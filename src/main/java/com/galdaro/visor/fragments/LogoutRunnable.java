/*
 * Runnable that switches the login fragment into the LOGOUT state using the login manager it was
 * built with.
 */
package com.galdaro.visor.fragments;

import com.galdaro.visor.login.LoginManager;

class LogoutRunnable
	implements Runnable
{

	final LoginFragment fragment;
	final LoginManager loginManager;

	@Override
	public void run()
	{
		fragment.updateState(LoginState.LOGOUT, loginManager);
	}

	LogoutRunnable(LoginFragment loginFragment, LoginManager loginmanager)
	{
		fragment = loginFragment;
		loginManager = loginmanager;
	}
}
