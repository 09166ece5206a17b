package com.galdaro.visor.settings;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.galdaro.visor.util.PreferenceUtils;

/**
 * The date automatic deletion counts from: "0" the download date, "1" the publication date. The
 * preference itself is declared in R.xml.preferences.
 */
public class DeleteDateTypePreference {

	public static final String KEY = "pref_key_auto_delete_date_type";
	private static final String DEFAULT = "0";

	public static void updateSummary(ListPreference preference) {
		PreferenceUtils.updateSummary(preference, preference.getTitle().toString(), DEFAULT);
	}

	public static String getDateType(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, DEFAULT);
	}
}
