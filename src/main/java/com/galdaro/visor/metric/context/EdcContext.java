/*
 * Holds an EDC id and name. toString writes them as an <edc> element and toJson as a JSON object,
 * which fromJson reads back with the same "-id" and "-name" keys.
 */
package com.galdaro.visor.metric.context;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.galdaro.visor.util.Logger;

public class EdcContext implements Serializable, Cloneable{
	private String edcId;
	private String edcName;
	
	public EdcContext(String edcId, String edcName){
		this.edcId = edcId;
		this.edcName = edcName;
	}
	
	/**
	 * Unlike the attribute builders, both getters return the raw field, which may be null.
	 */
	public String getEdcId() {
		return edcId;
	}
	
	public String getEdcName() {
		return edcName;
	}
	
	/**
	 * Each attribute ends with its own trailing space, so toString can append them back to back.
	 * Id "3" and name "X" give <edc id="3" name="X"  />.
	 */
	public String getIdAttribute(){
		return edcId != null ? "id=\"" + edcId + "\" " : "";
	}
	
	public String getNameAttribute(){
		return edcName != null ? "name=\"" + TextUtils.htmlEncode(edcName) + "\" " : "";
	}

	@Override
	public Object clone(){
		return new EdcContext(edcId, edcName);
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("<edc ")
		.append(getIdAttribute())
		.append(getNameAttribute())
		.append(" />");
		
		return sb.toString();		
	}
	
	/** Método de conversión de JSON a clase Java */
	public static EdcContext fromJson(String jsonStr) {
		// Returns null for null input or for a JSON parse failure, which is logged under
		// PubContext.TAG.
		if(jsonStr == null) return null;
		EdcContext edcCtx = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String edcId = JsonHelper.readString(jsonObj, "-id");
			String edcName = JsonHelper.readString(jsonObj, "-name");
			edcCtx = new EdcContext(edcId, edcName);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir String a JSONObject", e);
		}
		return edcCtx;
	}

	/** Método de conversión de clase Java a JSON */
	public Object toJson() {
		JSONObject json = new JSONObject();
		try {		
			json.putOpt("-id", edcId);
			json.putOpt("-name", edcName);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir a JSONObject", e);
		}
		return json;
	}
}
