package com.galdaro.visor.settings;

import android.content.Context;
import android.preference.ListPreference;

/**
 * Chooses the publication type (kiosk) shown by default, among the names and ids given.
 */
public class DefaultKioskPreference extends ListPreference {

	public static final String KEY = "pref_key_defautl_kiosk";

	public DefaultKioskPreference(Context context, String[] entries, String[] entryValues) {
		super(context);
		setKey(KEY);
		setTitle("Quiosco por defecto");
		setDialogTitle(getTitle());
		setEntries(entries);
		setEntryValues(entryValues);
	}

	public static void updateSummary(DefaultKioskPreference preference) {
		preference.setSummary(preference.getEntry());
	}
}
