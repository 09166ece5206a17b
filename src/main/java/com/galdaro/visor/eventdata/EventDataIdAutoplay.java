/*
 * Payload pairing an id with an autoplay flag, written as id and autoplay elements and as a flat
 * JSON object; it has no parse method and is marked Serializable.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataIdAutoplay extends EventData implements Serializable {
	public static String TAG = EventDataIdAutoplay.class.getSimpleName();
	private String id;
	private boolean autoplay;

	public EventDataIdAutoplay(String id, boolean autoplay) {
		this.id = id;
		this.autoplay = autoplay;
	}
	
	private String currentBuffer() {
		// String.valueOf turns a null id into the text "null", so the element then reads
		// <id>null</id>, unlike EventDataId which writes an empty element.
		return String.valueOf(id);
	}

	private String autoplayFlag() {
		return autoplay? "1": "0";
	}

	@Override
	public Object clone() {
		return new EventDataIdAutoplay(id, autoplay);
	}
	
	@Override
	public String toString() {
		buffer = new StringBuffer("");
		buffer.append("<id>")
			.append(currentBuffer())
			.append("</id> ")
			.append("<autoplay>")
			.append(autoplayFlag())
			.append("</autoplay> ");
		
		return super.toString();
	}
	
	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectPlay = new JSONObject();
		try {
			jsonObjectPlay.putOpt("id", id);
			// The flag goes into JSON as a boolean, while the text form uses "1" or "0".
			jsonObjectPlay.putOpt("autoplay", autoplay);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectPlay;
	}
	
}
