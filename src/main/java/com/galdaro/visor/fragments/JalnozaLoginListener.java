/*
 * Maps callbacks from the Jalnoza engage library onto LoginFragment. The callback taking a
 * provider type and provider name logs both and hands them to onJalnozaSuccess. Three callbacks,
 * a(g, String), b() and the error callback a(String, g, String), put the login screen back into
 * the LOGIN state using the LoginManager singleton. The remaining six have empty bodies.
 */
package com.galdaro.visor.fragments;

import com.jalnoza.android.engage.f;
import com.jalnoza.android.engage.g;
import com.jalnoza.android.engage.c.d;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.util.Logger;

/**
 * Bridges Jalnoza login callbacks to LoginFragment. Callbacks with empty bodies leave the login
 * screen's state unchanged.
 */
class JalnozaLoginListener implements f
{

	final LoginFragment loginFragment;

	JalnozaLoginListener(LoginFragment logofrag)
	{
		this.loginFragment = logofrag;
	}

	@Override
	public void a()
	{
	}

	@Override
	public void a(d authenticationProviderType, String provider)
	{
		// toString() is called on the provider type directly, so a null type throws here before
		// the fragment hears of the success.
		Logger.logVerbose("JALNOZA", (new StringBuilder(String.valueOf(authenticationProviderType.toString()))).append(" provider ").append(provider).toString());
		loginFragment.onJalnozaSuccess(authenticationProviderType, provider);
	}

	@Override
	public void a(com.jalnoza.android.engage.c.a_2 authenticationResponseType,
			g jalnozaAuth, String resumableAuth) {
		
	}

	@Override
	public void a(com.jalnoza.android.engage.c.a_2 authenticationResponseType, String provider) {
		
	}

	@Override
	public void a(String accessToken, com.jalnoza.android.engage.a.a.a_2 authenticationResponseType,
			String authenticationProvider, String userProfileJson) {
		
	}

	@Override
	public void a(g jalnozaAuth) {
		
	}

	@Override
	public void a(g jalnozaAuth, String providerConflict) {
		// Same reset to LOGIN as b() and the three-argument error callback below.
		loginFragment.updateState(LoginState.LOGIN, LoginManager.getInstance());
	}

	@Override
	public void b() {
		loginFragment.updateState(LoginState.LOGIN, LoginManager.getInstance());
	}

	@Override
	public void c() {
	}

	@Override
	public void a(String errorMessage, g jalnozaAuth,
			String authenticationProvider) {
		loginFragment.updateState(LoginState.LOGIN, LoginManager.getInstance());
	}

	
}
