package com.galdaro.visor.settings;

import android.content.Context;
import android.preference.ListPreference;

/**
 * Chooses the default edition of one publication type. It is stored under idSys + id, the key
 * FlowContext.openFlow reads the remembered edition from.
 */
public class EdcDefaultPreference extends ListPreference {

	public EdcDefaultPreference(Context context, String idSys, String id, String name, String[] editions) {
		super(context);
		setKey(idSys + id);
		setTitle(name);
		setDialogTitle(name);
		setEntries(editions);
		setEntryValues(editions);
	}

	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public static void updateSummary(EdcDefaultPreference preference) {
		preference.setSummary(preference.getEntry());
	}
}
