/*
 * Payload for an app launch event holding one flag, whether the app crashed last time, read from
 * and written to JSON and text as the string "1" or "0".
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataAppLaunch extends EventData {
	public static String TAG = "EventDataAppLaunch";
	private boolean crashedLastTime;

	public EventDataAppLaunch(boolean crashedLastTime) {
		this.crashedLastTime = crashedLastTime;
	}
	
	private String currentBuffer() {
		return (crashedLastTime)? "1": "0";
	}
	
	@Override
	public Object clone() {
		return new EventDataAppLaunch(crashedLastTime);
	}
	
	@Override
	public String toString() {
		// Replaces the inherited buffer, so a crash renders as
		// <eventdata><crashed-last-time>1</crashed-last-time></eventdata>.
		buffer = new StringBuffer("");
		buffer.append("<crashed-last-time>").append(currentBuffer()).append("</crashed-last-time>");
		
		return super.toString();
	}
	
	/**
	 * A value of "1" gives true and any other non-null value, such as "0" or "yes", gives false;
	 * when readString yields null, or the text is not valid JSON, the result is null, the latter
	 * after logging.
	 */
	public static EventData parse(String sEventDataAppLaunch) {
		EventData eventData = null;
		if (sEventDataAppLaunch == null)
			return eventData;
		
		try {
			JSONObject jsonObjectAppLaunch = new JSONObject(sEventDataAppLaunch);
			String val = readString(jsonObjectAppLaunch, "crashed-last-time");
			if (val != null && val.equals("1")) {
				eventData = new EventDataAppLaunch(true);
			} else if (val != null) {
				eventData = new EventDataAppLaunch(false);
			}
				
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}
		
		return eventData;
	}

	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectAppLaunch = new JSONObject();
		try {
			jsonObjectAppLaunch.putOpt("crashed-last-time", currentBuffer());
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectAppLaunch;
	}

}
