package com.galdaro.visor.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.galdaro.visor.util.PreferenceUtils;

/**
 * The number of days after which issues are deleted automatically. The preference itself is
 * declared in R.xml.preferences.
 */
public class DeleteTimeLapsePreference {

	public static final String KEY = "pref_key_auto_delete_time_lapse";
	private static final String DEFAULT = "30";

	public static void updateSummary(ListPreference preference) {
		PreferenceUtils.updateSummary(preference, preference.getTitle().toString(), DEFAULT);
	}

	public static String getTimeLapse(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, DEFAULT);
	}
}
