/*
 * Measures an interval between a start Date and an end Date. It writes the interval as a <timectx>
 * XML fragment or as a JSON object, adding the elapsed milliseconds when both ends are known. The
 * no-argument constructor stamps the start with the current time. The usual order is to construct
 * the object when the interval begins and call setEnd when it finishes.
 */
package com.galdaro.visor.metric.context;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.galdaro.visor.util.DateFormatter;
import com.galdaro.visor.util.Logger;

/**
 * 
 * Clase de Time Context XML.<br>
 * 
 * <timectx><start>start</start><end>end</end><timespan>timespan</timespan></timectx><br><br>
 * <br>
 * Timespan es el tiempo transcurrido entre Start y End (en milisegundos)<br>
 * <br>
 * 
 *
 */
public class TimeContext extends JsonHelper implements Cloneable{
	public static String TAG = "TimeCtx";
	private Date start;
	private Date end;
	
	public TimeContext(){
		start = new Date();
	}
	
	public TimeContext(Date start, Date end){
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Returns end minus start in milliseconds, or null if either is missing. Start 10:00:00.000
	 * and end 10:00:01.500 give 1500, and an end before the start gives a negative value.
	 */
	private Long computeTimespan(){
		Long ret = null;
		
		if(end != null && start != null) ret = end.getTime() - start.getTime();
		
		return ret;		
	}
	
	public void setEnd(Date end){
		this.end = end;
	}
	
	public String getStartXml(){
		return start != null ? "<start>" + DateFormatter.formatDate(start) + "</start>" : "";
	}
	
	public String getEndXml(){
		return end != null ? "<end>" + DateFormatter.formatDate(end) + "</end>" : "";
	}
	
	public String getTimespanXml(){
		Long timespan = computeTimespan();
		return timespan != null ? "<timespan>" + timespan + "</timespan>" : "";
	}
	
	
	@Override
	public Object clone(){
		return new TimeContext(start, end);
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("<timectx>")
		.append(getStartXml())
		.append(getEndXml())
		.append(getTimespanXml())
		.append("</timectx>");
		
		return sb.toString();
	}
	
	
	/** Método de conversión de JSON a clase Java */
	public static TimeContext fromJson(String jsonStr){
		if(jsonStr == null) return null;
		
		// The default constructor stamps start with the current time. The parsed value overwrites
		// it, but the stamp stays if a JSONException cuts parsing short, and end then remains
		// null.
		TimeContext result = new TimeContext();		
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			result.start = DateFormatter.parseDate(readString(jsonObj, "start"));
			result.end = DateFormatter.parseDate(readString(jsonObj, "end"));
		} catch (JSONException ex) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir String a JSONObject", ex);
		}
		
		return result;
	}
	
	/** Método de conversión de clase Java a JSON */
	public JSONObject toJson() {
		JSONObject ret = new JSONObject();
		try {
			ret.putOpt("start", DateFormatter.formatDate(start));
			ret.putOpt("end", DateFormatter.formatDate(end));
			// putOpt skips a null timespan, so that key only appears when both dates are set.
			ret.putOpt("timespan", computeTimespan());
		} catch (JSONException ex) {
			Logger.logErrorWithThrowable(TAG, "Error al convertir a JSONObject", ex);
		}
		
		return ret;
	}
}
