/*
 * Runnable that puts the login fragment back into the LOGIN state and then shows the localized
 * literal_login_error_http text as a long toast.
 */
package com.galdaro.visor.fragments;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.download.ResourceHelper;

class LoginErrorRunnable
	implements Runnable
{

	final LoginFragment fragment;
	final LoginManager loginManager;

	@Override
	public void run()
	{
		fragment.updateState(LoginState.LOGIN, loginManager);
		FragmentActivity activity = fragment.getActivity();
		// getActivity() is null once the fragment is detached; the toast is then skipped, but the
		// state reset above has still run.
		if (activity != null)
		{
			Toast.makeText(activity, ResourceHelper.resolveResourceName("literal_login_error_http"), Toast.LENGTH_LONG).show();
		}
	}

	LoginErrorRunnable(LoginFragment loginFragment, LoginManager loginmanager)
	{
		fragment = loginFragment;
		loginManager = loginmanager;
	}
}
