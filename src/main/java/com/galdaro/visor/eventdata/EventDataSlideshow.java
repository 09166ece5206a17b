/*
 * Payload for a slideshow position: an id, the current slide and the total slide count, both kept
 * as strings, and an autoplay flag. parse and toJsonObject share the same JSON keys, so values
 * round-trip through JSON, and toString renders each present value as its own element.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataSlideshow extends EventData {
	public static String TAG = "EventDataSlide";
	private String id;
	private String currSlide;
	/**
	 * Held as text as read from JSON, such as "5", and written back unchanged.
	 */
	private String totalSlides;
	private boolean autoplay;

	public EventDataSlideshow(String id, String currSlide, String totalSlides, boolean autoplay) {
		this.id = id;
		this.currSlide = currSlide;
		this.totalSlides = totalSlides;
		this.autoplay = autoplay;
	}
	
	private String currentBuffer() {
		StringBuffer buffer = new StringBuffer("");
		if (id != null) {
			buffer.append("<id>").append(id).append("</id> ");
		}
		
		return buffer.toString();
	}

	private String currSlideTag() {
		StringBuffer buffer = new StringBuffer("");
		if (currSlide != null) {
			buffer.append("<currSlide>").append(currSlide).append("</currSlide> ");
		}
		
		return buffer.toString();
	}

	private String totalSlidesTag() {
		StringBuffer buffer = new StringBuffer("");
		if (totalSlides != null) {
			buffer.append("<totalSlides>").append(totalSlides).append("</totalSlides> ");
		}
		
		return buffer.toString();
	}

	private String autoplayTag() {
		StringBuffer buffer = new StringBuffer("");
		// Unlike id and the slide counts, autoplay is always emitted.
		buffer.append("<autoplay>").append(autoplay? "1": "0").append("</autoplay> ");
		
		return buffer.toString();
	}

	@Override
	public Object clone() {
		return new EventDataSlideshow(id, currSlide, totalSlides, autoplay);
	}
	
	@Override
	public String toString() {
		// With id "s", currSlide "2", totalSlides "5" and autoplay true the buffer becomes
		// "<id>s</id> <currSlide>2</currSlide> <totalSlides>5</totalSlides> <autoplay>1</autoplay>
		// ".
		buffer = new StringBuffer("");
		buffer.append(currentBuffer())
			.append(currSlideTag())
			.append(totalSlidesTag())
			.append(autoplayTag()
			);
		
		return super.toString();
	}
	
	public static EventData parse(String sEventDataSlide) {
		// Declared as EventDataSlideshow but returned as EventData; null on null input or on JSON
		// that fails to parse.
		EventDataSlideshow eventDataSlideshow = null;
		if (sEventDataSlide == null)
			return eventDataSlideshow;
		
		try {
			JSONObject jsonObjectSlide = new JSONObject(sEventDataSlide);
			String id = readString(jsonObjectSlide, "id");
			String currSlide = readString(jsonObjectSlide, "currSlide");
			// The JSON key is totalSlide, singular, while the text element is totalSlides.
			String totalSlides = readString(jsonObjectSlide, "totalSlide");
			boolean autoplay = readBoolean(jsonObjectSlide, "autoplay");
			
			eventDataSlideshow = new EventDataSlideshow(id, currSlide, totalSlides, autoplay);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}
		
		return eventDataSlideshow;
	}

	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectSlide = new JSONObject();
		try {
			jsonObjectSlide.putOpt("id", id);
			jsonObjectSlide.putOpt("currSlide", currSlide);
			jsonObjectSlide.putOpt("totalSlide", totalSlides);
			jsonObjectSlide.putOpt("autoplay", autoplay);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectSlide;
	}

}
