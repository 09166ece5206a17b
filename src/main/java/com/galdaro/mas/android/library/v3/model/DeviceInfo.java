/*
 * A device-description record with event id 1, filled at construction from Build, the app's
 * package and version, and the default time zone. The package name and push identifier are stored
 * with a level, so toValueArray outputs them rotated. equals compares only the push identifier,
 * sandbox and locale values, ignoring case. copy goes through cloneInfo, which rebuilds the record
 * from the stored context and then overlays the current values.
 */
package com.galdaro.mas.android.library.v3.model;

import android.content.Context;
import android.os.Build;

import com.galdaro.mas.android.library.utils.AppInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class DeviceInfo extends BaseTrackingRecord {

	/**
	 * This order fixes each value's position in toValueArray.
	 */
	private static final String[] DEVICE_KEYS = { "PUSH identifier", "Model", "Manufacturer", "OS", "OS_Version", "IDFV", "ADVID", "Sandbox", "APP_Version",
			"change", "package", "locale" };

	private Context context;

	@Override
	public TrackingRecord copy() {
		return cloneInfo();
	}

	public DeviceInfo(Context ctx) {
		super(1, true, DEVICE_KEYS, null);

		context = ctx;

		// Stored as null so the key exists; toValueArray outputs "" for it.
		put("IDFV", null);
		put("ADVID", null);
		put("APP_Version", AppInfo.getAppVersion(ctx));
		putWithLevel("package", ctx.getPackageName());
		put("Model", Build.MODEL);
		put("Manufacturer", Build.MANUFACTURER);
		put("OS", "Android");
		put("OS_Version", Build.VERSION.RELEASE);
		putWithLevel("PUSH identifier", null);
		put("Sandbox", "0");
		put("change", "1");
		// "locale" holds the default time zone ID, not a language tag; refreshLocale re-reads it.
		put("locale", TimeZone.getDefault().getID());
	}

	public void setPushIdentifier(String uuid) {
		putWithLevel("PUSH identifier", uuid);
	}

	public void setSandbox(boolean isSandbox) {
		put("Sandbox", isSandbox ? "1" : "0");
	}

	public void refreshLocale() {
		put("locale", TimeZone.getDefault().getID());
	}

	@Override
	public boolean equals(Object obj) {
		boolean flag = obj instanceof DeviceInfo;

		if (flag) {

			DeviceInfo info = (DeviceInfo) obj;
			if (flag) {
				flag &= valuesEqual(getString("PUSH identifier"), info.getString("PUSH identifier"));
			}
			if (flag) {
				flag &= valuesEqual(getString("Sandbox"), info.getString("Sandbox"));
			}
			if (flag) {
				flag &= valuesEqual(getString("locale"), info.getString("locale"));
			}
		}

		return flag;
	}

	/**
	 * Two nulls count as equal; null against a non-null value does not.
	 */
	private boolean valuesEqual(String a, String b) {
		boolean equals = false;
		if (a == null) {
			if (b == null) {
				equals = true;
			}
		} else if (b != null) {
			equals = a.equalsIgnoreCase(b);
		}

		return equals;
	}

	public DeviceInfo cloneInfo() {
		// The constructor re-reads device values from Build and the context, then every current
		// param overwrites them, so values set after construction carry over.
		DeviceInfo di = new DeviceInfo(context);
		HashMap buffer = new HashMap();

		for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
			buffer.put(entry.getKey(), entry.getValue());
		}
		di.putAll(buffer);

		return di;
	}
}
