/*
 * Bundles the four publication parts (TPU, publication info, EDC and addon), any of which may be
 * null, and serializes them as one unit. Setters return this so that calls can be chained.
 * toString nests each part's XML inside <pubctx> in a fixed order. toJson and fromJson delegate to
 * each part's own converter under the keys tpu, pub, edc and addon, and clone builds separate
 * copies of every non-null part.
 */
package com.galdaro.visor.metric.context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.galdaro.visor.util.Logger;

/**
 * 
 * Clase que acumula todos los objetos datos que contemplan los contextos de la publicación:<br>
 * TPU Context,<br>
 * Publication Context,<br>
 * EDC Context,<br>
 * Additional Context<br>
 */
public class PubContext extends JsonHelper implements Serializable, Cloneable{
	/**
	 * Also used as the log tag by the JSON converters of the addon, EDC, pub and TPU parts.
	 */
	public static String TAG = "PubCtx";
	private TpuContext tpuContext;
	private PubInfo pubContext;
	private EdcContext edcContext;
	private AddonContext addonContext;
	
	public PubContext setTpuContext(TpuContext tpuContext) {
		this.tpuContext = tpuContext;
		return this;
	}

	public PubContext setPubContext(PubInfo pubContext) {
		this.pubContext = pubContext;
		return this;
	}

	public PubContext setEdcContext(EdcContext edcContext) {
		this.edcContext = edcContext;
		return this;
	}

	public PubContext setAddonContext(AddonContext addonContext) {
		this.addonContext = addonContext;
		return this;
	}
		
	public TpuContext getTpuContext() {
		return tpuContext;
	}

	public PubInfo getPubContext() {
		return pubContext;
	}

	public EdcContext getEdcContext() {
		return edcContext;
	}

	public AddonContext getAddonContext() {
		return addonContext;
	}	

	/**
	 * Each XML getter maps a missing part to an empty string, so toString leaves that part out
	 * instead of printing null.
	 */
	public String getTpuXml(){
		return tpuContext != null ? tpuContext.toString() : "";
	}
	
	public String getPubXml(){
		return pubContext != null ? pubContext.toString() : "";
	}
	
	public String getEdcXml(){
		return edcContext != null ? edcContext.toString() : "";
	}
	
	public String getAddonXml(){
		return addonContext != null ? addonContext.toString() : "";
	}	
	
	@Override
	public Object clone(){
		PubContext clon = new PubContext();
		// Each non-null part is replaced by a new object from its own clone, and null parts stay
		// null.
		clon.setTpuContext(tpuContext != null ? (TpuContext)tpuContext.clone() : null);
		clon.setPubContext(pubContext != null ? (PubInfo)pubContext.clone() : null);
		clon.setEdcContext(edcContext != null ? (EdcContext)edcContext.clone() : null);
		clon.setAddonContext(addonContext != null ? (AddonContext)addonContext.clone() : null);
		
		return clon;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
						
		// The order is tpu, pub, edc, addon. With only the TPU and addon set, the result is
		// <pubctx><tpu .../><addon ... /></pubctx>.
		sb.append("<pubctx>")
		.append(getTpuXml())
		.append(getPubXml())
		.append(getEdcXml())
		.append(getAddonXml())
		.append("</pubctx>");
		return sb.toString();
	}

	/** Método de conversión de JSON a clase Java */
	public static PubContext fromJson(String jsonStr) {
		// Unlike the part converters, this returns a PubContext even when parsing fails. A
		// JSONException is logged, the parts read before it are kept, and the rest stay null.
		if(jsonStr == null) return null;

		PubContext pubctx = new PubContext();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			pubctx.tpuContext = TpuContext.fromJson(readString(jsonObj, "tpu"));
			pubctx.pubContext = PubInfo.fromJson(readString(jsonObj, "pub"));
			pubctx.edcContext = EdcContext.fromJson(readString(jsonObj, "edc"));
			pubctx.addonContext = AddonContext.fromJson(readString(jsonObj, "addon"));
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", e);
		}

		return pubctx;
	}
	
	/** Método de conversión de clase Java a JSON */
	public Object toJson() {
		JSONObject json = new JSONObject();
		try {		
			// putOpt skips null values, so an absent part produces no key at all.
			json.putOpt("tpu", tpuContext != null ? tpuContext.toJson() : null);
			json.putOpt("pub", pubContext != null ? pubContext.toJson() : null);
			json.putOpt("edc", edcContext != null ? edcContext.toJson() : null);
			json.putOpt("addon", addonContext != null ? addonContext.toJson() : null);
		} catch (JSONException e) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", e);
		}
		return json;
	}
}
