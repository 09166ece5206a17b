/*
 * Holds a TPU's system id, id and name. It writes them as a <tpu> XML element or as a JSON object
 * with "-idsys", "-id" and "-name" keys, which fromJson reads back through the readString
 * inherited from JsonHelper.
 */
package com.galdaro.visor.metric.context;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.galdaro.visor.util.Logger;

/**
 * 
 * Clase de contexto de TPUContext XML<br>
 * <tpu idsys="IDSYS" id="id" name="name"/>
 * 
 *
 */
public class TpuContext extends JsonHelper implements Serializable, Cloneable{
	private String tpuIdSys;
	private String tpuId;
	private String tpuName;
	
	public TpuContext(String tpuIdSys, String tpuId, String tpuName){
		this.tpuIdSys = tpuIdSys;
		this.tpuId = tpuId;
		this.tpuName = tpuName;
	}
	
	public String getTpuIdSys() {
		return tpuIdSys != null ? tpuIdSys : "";
	}
	
	/**
	 * Each attribute carries its own trailing space. Idsys "S", id "1" and name "N" render as <tpu
	 * idsys="S" id="1" name="N" />.
	 */
	public String getIdSysAttribute(){
		return tpuIdSys != null ? "idsys=\"" + tpuIdSys + "\" " : "";
	}

	public String getIdAttribute(){
		return tpuId != null ? "id=\"" + tpuId + "\" " : "";
	}

	public String getTpuId(){
		return tpuId != null ? tpuId : "";
	}
	
	public String getNameAttribute(){
		return tpuName != null ? "name=\"" + TextUtils.htmlEncode(tpuName) + "\" " : "";
	}

	/**
	 * Unlike the other getters, this one returns the field as is, so it may be null.
	 */
	public String getTpuName() {
		return tpuName;
	}

	@Override
	public Object clone(){
		return new TpuContext(tpuIdSys, tpuId, tpuName);
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("<tpu ")
		.append(getIdSysAttribute())
		.append(getIdAttribute())
		.append(getNameAttribute())
		.append("/>");
		
		return sb.toString();
	}
	
	/** Método de conversión de JSON a clase Java */
	public static TpuContext fromJson(String jsonStr) {
		// Null input returns null, as does a JSON parse failure, which is logged under
		// PubContext.TAG.
		if(jsonStr == null) return null;
		TpuContext tpuCtx = null;

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String idSys = readString(jsonObj, "-idsys");
			String id = readString(jsonObj, "-id");
			String name = readString(jsonObj, "-name");
			tpuCtx = new TpuContext(idSys, id, name);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir String a JSONObject", e);
		}

		return tpuCtx;
	}

	/** Método de conversión de clase Java a JSON */
	public Object toJson() {
		JSONObject json = new JSONObject();
		try {		
			// putOpt leaves out null fields, so the object holds only the values that are set.
			json.putOpt("-idsys", tpuIdSys);
			json.putOpt("-id", tpuId);
			json.putOpt("-name", tpuName);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir a JSONObject", e);
		}
		return json;
	}
}
