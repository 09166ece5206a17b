/*
 * Payload carrying only an id, rendered as an id element and as a JSON object with one id key; it
 * has no parse method of its own and EventData.parse has no branch that creates it.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataId extends EventData {
	public static String TAG = "EventDataID";
	private String id;

	public EventDataId(String id) {
		this.id = id;
	}
	
	private String currentBuffer() {
		// A null id renders as an empty element, <id></id>.
		return (id != null)? id: "";
	}

	@Override
	public Object clone() {
		return new EventDataId(id);
	}
	
	@Override
	public String toString() {
		buffer = new StringBuffer("");
		buffer.append("<id>");
		buffer.append(currentBuffer());
		buffer.append("</id>");
		return super.toString();
	}
	
	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectLayer = new JSONObject();
		try {
			jsonObjectLayer.putOpt("id", id);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectLayer;
	}

}
