/*
 * Payload for a layer action: which layer by id, whether it is shown, hidden or moved, and an
 * autoplay flag. toString emits only the elements whose values are present, and parse maps the
 * what string onto LayerAction.
 */
package com.galdaro.visor.eventdata;

import com.galdaro.visor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDataLayer extends EventData {
	public static String TAG = "EventDataLayer";
	private LayerAction layerAction;
	private String id;
	private boolean autoplay;

	public EventDataLayer(String id, LayerAction layerAction, boolean autoplay) {
		this.layerAction = layerAction;
		this.id = id;
		this.autoplay = autoplay;
	}
	
	private String currentBuffer() {
		StringBuffer buffer = new StringBuffer("");
		if (id != null) {
			buffer.append("<id>").append(id).append("</id> ");
		}
		
		return buffer.toString();
	}

	private String whatTag() {
		StringBuffer buffer = new StringBuffer("");
		if (layerAction != null) {
			buffer.append("<what>").append(layerAction.lowerName()).append("</what> ");
		}
		
		return buffer.toString();
	}

	private String autoplayTag() {
		StringBuffer buffer = new StringBuffer("");
		// The autoplay element depends on id, not on the flag, so a payload without an id gets
		// neither an id nor an autoplay element.
		if (id != null) {
			buffer.append("<autoplay>").append(autoplay? "1": "0").append("</autoplay> ");
		}
		
		return buffer.toString();
	}

	@Override
	public Object clone() {
		return new EventDataLayer(id, layerAction, autoplay);
	}
	
	@Override
	public String toString() {
		// With id "L1", SHOW and autoplay false the buffer is "<id>L1</id> <what>show</what>
		// <autoplay>0</autoplay> " before the eventdata wrapper is added.
		buffer = new StringBuffer("");
		buffer.append(currentBuffer())
			.append(whatTag())
			.append(autoplayTag()
			);
		
		return super.toString();
	}
	
	public static EventData parse(String sEventDataLayer) {
		EventData eventData = null;
		if (sEventDataLayer == null)
			return eventData;
		
		try {
			JSONObject jsonObjectLayer = new JSONObject(sEventDataLayer);
			String id = readString(jsonObjectLayer, "id");
			String sLayerAction = readString(jsonObjectLayer, "what");
			LayerAction layerAction = null;
			// Only "hide" and "show" match, case-sensitively; any other value, or null from
			// readString, becomes MOVE, so {"what":"Show"} parses as MOVE.
			if (LayerAction.HIDE.lowerName().equals(sLayerAction)) {
				layerAction = LayerAction.HIDE;
			} else if (LayerAction.SHOW.lowerName().equals(sLayerAction)) {
				layerAction = LayerAction.SHOW;
			} else {
				layerAction = LayerAction.MOVE;
			}
			
			boolean autoplay = readBoolean(jsonObjectLayer, "autoplay");
			
			eventData = new EventDataLayer(id, layerAction, autoplay);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}
		
		return eventData;
	}
	
	@Override
	public Object toJsonObject() {
		JSONObject jsonObjectLayer = new JSONObject();
		try {
			// what is written from the enum's lower-case name, the same form parse compares
			// against, so a MOVE payload goes out as "move".
			jsonObjectLayer.putOpt("what", layerAction.lowerName());
			jsonObjectLayer.putOpt("id", id);
			jsonObjectLayer.putOpt("autoplay", autoplay);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		
		return jsonObjectLayer;
	}

}
