/*
 * Holds an addon's id and name and writes them either as an XML <addon> element through toString
 * or as a JSON object through toJson, which fromJson parses back. Both values are fixed in the
 * constructor. The getters turn a null into an empty string, and the attribute builders drop a
 * null field.
 */
package com.galdaro.visor.metric.context;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.galdaro.visor.util.Logger;

/**
 * 
 * Clase de contexto de AddonContext XML<br>
 *<addon id="OID" name="OName"/>
 * 
 *
 */
public class AddonContext implements Serializable, Cloneable{
	private String addonId;
	private String addonName;
	
	public AddonContext(String addonId, String addonName){
		this.addonId = addonId;
		this.addonName = addonName;
	}
	
	public String getAddonId() {
		return addonId != null ? addonId : "";
	}
	
	public String getIdAttribute(){
		return addonId != null ? "id=\"" + addonId + "\"" : "";
	}

	public String getAddonName() {
		return addonName != null ? addonName : "";
	}
	
	public String getNameAttribute(){
		// The name goes through TextUtils.htmlEncode so that a quote or ampersand in it cannot end
		// the attribute early.
		return addonName != null ? "name=\"" + TextUtils.htmlEncode(addonName) + "\"" : "";
	}

	@Override
	public Object clone(){
		return new AddonContext(addonId, addonName);
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		// The separating space is always appended. Id "7" and name "A&B" give <addon id="7"
		// name="A&amp;B" />, and two nulls give <addon   />.
		sb.append("<addon ")
		.append(getIdAttribute())
		.append(" ")
		.append(getNameAttribute())
		.append(" />");
		
		return sb.toString();		
	}
	
	/** Método de conversión de JSON a clase Java */
	public static AddonContext fromJson(String jsonStr) {
		// Null input yields null. Invalid JSON is logged under PubContext's tag and also yields
		// null.
		if(jsonStr == null) return null;
		AddonContext addonCtx = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String addonId = JsonHelper.readString(jsonObj, "-id");
			String addonName = JsonHelper.readString(jsonObj, "-name");
			addonCtx = new AddonContext(addonId, addonName);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir String a JSONObject", e);
		}
		return addonCtx;
	}
	
	/** Método de conversión de clase Java a JSON */
	public Object toJson() {
		JSONObject json = new JSONObject();
		try {		
			// putOpt skips null values, so a missing id or name is left out of the object rather
			// than stored as null.
			json.putOpt("-id", addonId);
			json.putOpt("-name", addonName);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir a JSONObject", e);
		}
		return json;
	}
}
