package com.galdaro.visor.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

/**
 * Switches the automatic deletion of downloaded issues on or off; the other preferences of its
 * category (date type, time lapse) depend on it.
 */
public class AutoDeletePreference extends CheckBoxPreference {

	public static final String KEY = "pref_key_auto_delete";

	public AutoDeletePreference(Context context) {
		super(context);
		setKey(KEY);
		setTitle("Borrado automático");
		setDefaultValue(false);
	}

	/**
	 * Adds this preference first in the category and makes the category's other preferences
	 * depend on it.
	 */
	public void addTo(PreferenceCategory category) {
		setOrder(0);
		category.addPreference(this);
		for (int i = 0; i < category.getPreferenceCount(); i++) {
			Preference preference = category.getPreference(i);
			if (preference != this) {
				preference.setDependency(KEY);
			}
		}
	}

	public static boolean isEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, false);
	}
}
