package com.galdaro.visor.settings;

import android.content.Context;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.visor.R;

/**
 * Opens the push notification choices of the analytics and push library in place of the
 * settings.
 */
public class NotificationsPushPreference extends Preference {

	public NotificationsPushPreference(Context context) {
		super(context);
		setTitle("Notificaciones");
	}

	@Override
	protected void onClick() {
		((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragmentsContainer, EventManagerImpl.getInstance().getPreferencesManager().createFragment())
				.addToBackStack("notifications")
				.commit();
	}
}
