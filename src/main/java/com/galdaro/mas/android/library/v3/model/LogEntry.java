/*
 * A mutable holder for one log event that prints itself as JSON indented by 4 spaces, with a
 * formatted date; it returns "[ ERROR ]" if building the JSON throws.
 */
package com.galdaro.mas.android.library.v3.model;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class LogEntry {

	private int eventId;
	private long timestamp;
	private String position;
	private int code;
	private String data;

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int id) {
		this.eventId = id;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long tstamp) {
		timestamp = tstamp;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String p) {
		position = p;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Shared by all instances and created on the first toString call.
	 */
	private static SimpleDateFormat dateFormat;

	@Override
	public String toString() {
		String str;
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS z", Locale.US);
		}
		try {
			JSONObject json = new JSONObject();

			// The JSON "id" field carries code, not eventId.
			json.put("id", code);
			json.put("date", dateFormat.format(timestamp));
			// org.json removes a key when it is given a null value, so a null position or data
			// leaves that field out.
			json.put("position", position);
			json.put("data", data);

			str = json.toString(4);
		} catch (Exception e) {
			e.printStackTrace();
			str = "[ ERROR ]";
		}
		return str;
	}
}
