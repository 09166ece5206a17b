/*
 * Holds seven publication fields as strings. It writes them as a <pub> XML element or as a JSON
 * object whose keys carry a "-" prefix, and fromJson reads that object back into a new instance.
 * Every field is optional: the attribute builders emit nothing for a null field, and the plain
 * getters turn null into an empty string.
 */
package com.galdaro.visor.metric.context;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.galdaro.visor.util.Logger;

/**
 * 
 * Clase POJO de la información de la publicación, para el contexto de publicación del XML.<br>
 *
 *<pub id="PubId" storeproductid="SPID" productid="PID" consumid="CID" num="Num" date="Date" name="Name" />
 * 
 *
 */
public class PubInfo implements Serializable, Cloneable{
	private String pubId;
	private String storeProductId;
	private String productId;
	private String consumId;
	private String num;
	private String date;
	private String pubName;

	public PubInfo(String pubId, String storeProductId, String productId, String consumId, String num, String date, String pubName){
		this.pubId = pubId;
		this.storeProductId = storeProductId;
		this.productId = productId;
		this.consumId = consumId;
		this.num = num;
		this.date = date;
		this.pubName = pubName;
	}
	
	/**
	 * Only pubId, date and pubName have plain getters, and each returns an empty string for null.
	 */
	public String getPubId() {
		return pubId != null ? pubId : "";
	}
	
	/**
	 * Every attribute value is HTML-encoded and followed by one space, so toString can chain them
	 * without separators.
	 */
	public String getIdAttribute(){
		return pubId != null ? "id=\"" + TextUtils.htmlEncode(pubId) + "\" " : "";
	}

	public String getStoreProductIdAttribute(){
		return storeProductId != null ? "storeproductid=\"" + TextUtils.htmlEncode(storeProductId) + "\" " : "";
	}
	
	public String getProductIdAttribute(){
		return productId != null ? "productid=\"" + TextUtils.htmlEncode(productId) + "\" " : "";
	}
	
	public String getConsumIdAttribute(){
		return consumId != null ? "consumid=\"" + TextUtils.htmlEncode(consumId) + "\" " : "";
	}
	
	public String getNumAttribute(){
		return num != null ? "num=\"" + TextUtils.htmlEncode(num) + "\" " : "";
	}
	
	public String getDateAttribute(){
		return date != null ? "date=\"" + TextUtils.htmlEncode(date) + "\" " : "";
	}
	
	public String getDate() {
		return date != null ? date : "";
	}
	
	public String getNameAttribute(){
		return pubName != null ? "name=\"" + TextUtils.htmlEncode(pubName) + "\" " : "";
	}
	
	public String getPubName() {
		return pubName != null ? pubName : "";
	}

	@Override
	public Object clone(){
		// Strings are immutable, so passing the same references gives an independent copy.
		return new PubInfo(pubId, storeProductId, productId, consumId, num, date, pubName);
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		// Attributes appear in a fixed order and null ones vanish. PubId "12", num "3" and date
		// "D", with the rest null, give <pub id="12" num="3" date="D" />, and all nulls give <pub
		// />.
		sb.append("<pub ")
		.append(getIdAttribute())
		.append(getStoreProductIdAttribute())
		.append(getProductIdAttribute())
		.append(getConsumIdAttribute())
		.append(getNumAttribute())
		.append(getDateAttribute())
		.append(getNameAttribute())
		.append("/>");
		return sb.toString();		
	}
	
	/** Método de conversión de JSON a clase Java */
	public static PubInfo fromJson(String jsonStr) {
		PubInfo pub = null;
		// Null input returns null. A parse failure is logged under PubContext.TAG and also returns
		// null.
		if(jsonStr == null) return pub;
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// These keys match the ones written by toJson.
			String id = JsonHelper.readString(jsonObj, "-id");
			String storeProdId = JsonHelper.readString(jsonObj, "-storeproductid");
			String prodId = JsonHelper.readString(jsonObj, "-productid");
			String consumId = JsonHelper.readString(jsonObj, "-consumid");
			String num = JsonHelper.readString(jsonObj, "-num");
			String date = JsonHelper.readString(jsonObj, "-date");
			String name = JsonHelper.readString(jsonObj, "-name");
			pub = new PubInfo(id, storeProdId, prodId, consumId, num, date, name);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir String a JSONObject", e);
		}
		return pub;
	}

	/** Método de conversión de clase Java a JSON */
	public Object toJson() {
		JSONObject json = new JSONObject();
		try {		
			// putOpt skips null values, so only the fields that are set appear in the object.
			json.putOpt("-id", pubId);
			json.putOpt("-storeproductid", storeProductId);
			json.putOpt("-productid", productId);
			json.putOpt("-consumid", consumId);
			json.putOpt("-num", num);
			json.putOpt("-date", date);
			json.putOpt("-name", pubName);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(PubContext.TAG, "Error al convertir a JSONObject", e);
		}
		return json;
	}
}
