/*
 * Payload describing an HTML widget by id, url, autoplay and local flags. parse reads these from a
 * nested htmwidget object, toJsonObject writes the same nesting, and toString renders an htmwidget
 * element whose attributes come from the four helper methods in a fixed order.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataHtmlWidget extends EventData {
	public static String TAG = "EventDataHtmwidget";
	private String id;
	private String url;
	private boolean autoplay;
	private boolean local;

	public EventDataHtmlWidget(String id, String url, boolean autoplay, boolean local) {
		this.id = id;
		this.url = url;
		this.autoplay = autoplay;
		this.local = local;
	}
	
	/**
	 * Writes the id attribute with a trailing space, or nothing when id is null.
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
			// Each ampersand becomes the literal text "&amp;", so "a=1&b=2" is written as
			// "a=1&amp;b=2".
			String u = url.replaceAll("&", "&amp;");
			buffer.append("url=\"").append(u).append("\" ");
		}
		
		return buffer.toString();
	}

	private String autoplayAttribute() {
		StringBuffer buffer = new StringBuffer("");
		// Always written, unlike id and url, as "1" or "0".
		buffer.append("autoplay=\"").append(autoplay? "1": "0").append("\" ");
		return buffer.toString();
	}

	private String localAttribute() {
		StringBuffer buffer = new StringBuffer("");
		buffer.append("local=\"").append(local? "1": "0").append("\" ");
		return buffer.toString();
	}

	@Override
	public Object clone() {
		return new EventDataHtmlWidget(id, url, autoplay, local);
	}
	
	@Override
	public String toString() {
		// With id "w", url "w.html", autoplay true and local false this yields <htmwidget id="w"
		// url="w.html" autoplay="1" local="0"  /> inside eventdata; the doubled space before the
		// closing comes from each attribute's trailing space.
		buffer = new StringBuffer("");
		buffer.append("<htmwidget ")
			.append(currentBuffer())
			.append(urlAttribute())
			.append(autoplayAttribute())
			.append(localAttribute())
			.append(" />");
		
		return super.toString();
	}
	
	public static EventData parse(String sEventDataHtmwidget) {
		EventData eventData = null;
		if (sEventDataHtmwidget == null)
			return eventData;
		
		try {
			JSONObject jsonObjectTmp = new JSONObject(sEventDataHtmwidget);
			// getJSONObject throws JSONException when the htmwidget key is absent or not an
			// object, so such input is logged and parse returns null; the VISITURL dispatcher
			// tries this parser only after the weblink one.
			JSONObject jsonObjectHtmwidget = jsonObjectTmp.getJSONObject("htmwidget");
			
			String id = readString(jsonObjectHtmwidget, "id");
			String url = readString(jsonObjectHtmwidget, "url");
			Boolean autoplay = readBoolean(jsonObjectHtmwidget, "autoplay");
			Boolean local = readBoolean(jsonObjectHtmwidget, "local");
			
			eventData = new EventDataHtmlWidget(id, url, autoplay, local);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}
		
		return eventData;
	}
	
	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectPlay = new JSONObject();
		try {
			JSONObject jsonObjectHtmlWidget = new JSONObject();
			// putOpt skips null values, so a null id or url is left out of the JSON.
			jsonObjectHtmlWidget.putOpt("id", id);
			jsonObjectHtmlWidget.putOpt("url", url);
			jsonObjectHtmlWidget.putOpt("autoplay", autoplay);
			jsonObjectHtmlWidget.putOpt("local", local);
			jsonObjectPlay.putOpt("htmwidget", jsonObjectHtmlWidget);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectPlay;
	}

}
