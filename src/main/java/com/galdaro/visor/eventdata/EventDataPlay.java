/*
 * Payload for audio or video playback with an id, a url and an autoplay flag; EventData.parse uses
 * it for both AUDIOPLAY and VIDEOPLAY. It is read from and written to a flat JSON object and
 * rendered as id, url and autoplay elements.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataPlay extends EventData implements Serializable {
	public static String TAG = "EventDataPlay";
	private String id;
	private String url;
	private boolean autoplay;

	public EventDataPlay(String id, String url, boolean autoplay) {
		this.id = id;
		this.url = url;
		this.autoplay = autoplay;
	}
	
	private String currentBuffer() {
		// Null id or url fields are rendered as the text "null" by String.valueOf.
		return String.valueOf(id);
	}

	private String urlString() {
		return String.valueOf(url);
	}

	private String autoplayFlag() {
		return autoplay? "1": "0";
	}

	@Override
	public Object clone() {
		return new EventDataPlay(id, url, autoplay);
	}
	
	@Override
	public String toString() {
		buffer = new StringBuffer("");
		// Unlike the weblink and widget forms, the url here is written without escaping
		// ampersands.
		buffer.append("<id>")
			.append(currentBuffer())
			.append("</id> ")
			.append("<url>")
			.append(urlString())
			.append("</url> ")
			.append("<autoplay>")
			.append(autoplayFlag())
			.append("</autoplay> ");
		
		return super.toString();
	}
	
	/**
	 * Declared to return EventDataPlay rather than EventData, so callers need no cast; returns
	 * null on null input or invalid JSON, the latter after logging.
	 */
	public static EventDataPlay parse(String sEventDataPlay) {
		EventDataPlay eventDataPlay = null;
		if (sEventDataPlay == null)
			return eventDataPlay;
		
		try {
			JSONObject jsonObjectPlay = new JSONObject(sEventDataPlay);
			String id = readString(jsonObjectPlay, "id");
			String url = readString(jsonObjectPlay, "url");
			Boolean autoplay = readBoolean(jsonObjectPlay, "autoplay");
			
			eventDataPlay = new EventDataPlay(id, url, autoplay);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}
		
		return eventDataPlay;
	}

	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectPlay = new JSONObject();
		try {
			jsonObjectPlay.putOpt("id", id);
			jsonObjectPlay.putOpt("url", url);
			jsonObjectPlay.putOpt("autoplay", autoplay);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectPlay;
	}
	
}
