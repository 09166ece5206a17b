/*
 * Payload holding a single what string, used by EventData.parse for download, purchase, kiosk,
 * navigator and page events; it is read from and written to a JSON object with one what key and
 * rendered as a what element.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ISSUEDOWNLOAD - ISSUEDOWNLOADEND
 */
public class EventDataWhat extends EventData {
	public static String TAG = "EventDataWhat";
	private String what;

	public EventDataWhat(String what) {
		this.what = what;
	}

	private String currentBuffer() {
		return (what != null) ? what : "";
	}

	@Override
	public Object clone() {
		return new EventDataWhat(what);
	}

	@Override
	public String toString() {
		buffer = new StringBuffer("");
		buffer.append("<what>");
		buffer.append(currentBuffer());
		buffer.append("</what>");
		return super.toString();
	}

	public static EventData parse(String sEventDataWhat) {
		EventData eventData = null;
		if (sEventDataWhat == null)
			return eventData;
		
		try {
			JSONObject JsonObjectWhat = new JSONObject(sEventDataWhat);
			// A payload is built even when readString yields null; toString then writes
			// <what></what> and toJsonObject leaves the key out, as putOpt skips null values.
			String what = readString(JsonObjectWhat, "what");
			
			eventData = new EventDataWhat(what);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}
		
		return eventData;
	}

	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectWhat = new JSONObject();
		try {
			jsonObjectWhat.putOpt("what", what);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectWhat;
	}

}
