/*
 * Builds a ListPreference summary from a label and the currently selected entry.
 */
package com.galdaro.visor.util;

import android.preference.ListPreference;

import java.util.Locale;

public class PreferenceUtils {

    /**
     * Looks up the stored value, or defaultKey if none is stored, finds its index among the entry
     * values and appends the matching entry label in lower case. Example: label "Sort by", entries
     * "Name" and "Size" with values "n" and "s", and stored value "s" give "Sort by size". With no
     * match, the label is set unchanged.
     */
    public static void updateSummary(
            ListPreference listPreference,
            String summaryText,
            String defaultKey) {
        String selectedKey = listPreference.getSharedPreferences()
                                           .getString(
                                                   listPreference.getKey(),
                                                   defaultKey);

        for (int i = 0; i < listPreference.getEntryValues().length; i++) {
            if (listPreference.getEntryValues()[i].equals(selectedKey)) {

                StringBuilder sb = new StringBuilder(summaryText);
                sb.append(" ");
                sb.append(listPreference.getEntries()[i].toString()
                                                        .toLowerCase(
                                                                Locale.getDefault()));

                summaryText = sb.toString();

                break;
            }
        }

        listPreference.setSummary(summaryText);
    }

}
