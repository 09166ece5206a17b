/*
 * Enum pairing its single constant with a preference key string.
 */
package com.galdaro.mas.android.library.v3.notifications;

public enum PushPreference {

	NOTIFICATION_PUSH("notification_pref");

	private String key;

	private PushPreference(String key) {
		this.key = key;
	}

}
