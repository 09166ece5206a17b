/*
 * Payload for a web link with an id and url, read from and written to JSON nested under a weblink
 * key and rendered as a weblink element with id and url attributes. EventData.parse tries this
 * class first for VISITURL events, so a null from its parse is the signal to fall back to the HTML
 * widget form.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataWebLink extends EventData {
	public static String TAG = "EventDataWebLink";
	private String id;
	private String url;

	public EventDataWebLink(String id, String url) {
		this.id = id;
		this.url = url;
	}
	
	/**
	 * Emits id="..." with a trailing space, or nothing for a null id.
	 */
	private String currentBuffer() {
		StringBuffer buffer = new StringBuffer("");
		if (id != null) {
			buffer.append("id=\"").append(id).append("\" ");
		}
		
		return buffer.toString();
	}

	private String urlAttribute() {
		StringBuffer buffer = new StringBuffer("");
		if (url != null) {
			// Ampersands become "&amp;", the same escaping the HTML widget uses.
			String u = url.replaceAll("&", "&amp;");
			buffer.append("url=\"").append(u).append("\" ");
		}
		
		return buffer.toString();
	}

	@Override
	public Object clone() {
		return new EventDataWebLink(id, url);
	}
	
	@Override
	public String toString() {
		// For id "k" and url "u?a=1&b=2" the element is <weblink id="k" url="u?a=1&amp;b=2"  />.
		buffer = new StringBuffer("");
		buffer.append("<weblink ")
			.append(currentBuffer())
			.append(urlAttribute())
			.append(" />");
		
		return super.toString();
	}
	
	public static EventData parse(String sEventDataWeblink) {
		EventData eventData = null;
		if (sEventDataWeblink == null)
			return eventData;
		
		try {
			JSONObject jsonObjectTmp = new JSONObject(sEventDataWeblink);
			JSONObject jsonObjectWeblink = readJsonObject(jsonObjectTmp, "weblink");
			// When readJsonObject yields null, parse returns null without logging, which lets the
			// dispatcher try the HTML widget parser next.
			if (jsonObjectWeblink == null)
				return eventData;
			
			String id = readString(jsonObjectWeblink, "id");
			String url = readString(jsonObjectWeblink, "url");
			
			eventData = new EventDataWebLink(id, url);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}
		
		return eventData;
	}
	
	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectPlay = new JSONObject();
		try {
			JSONObject jsonObjectWebLink = new JSONObject();
			jsonObjectWebLink.putOpt("id", id);
			jsonObjectWebLink.putOpt("url", url);
			jsonObjectPlay.putOpt("weblink", jsonObjectWebLink);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectPlay;
	}

}
