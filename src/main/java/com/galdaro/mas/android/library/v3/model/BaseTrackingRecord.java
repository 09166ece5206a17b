/*
 * Models a tracking event as a map of named values plus a timer, and turns it into a fixed-order
 * string array following the key list given at construction. Values enter through put,
 * putWithLevel (which also marks the key for hex rotation on output), counters, integer lists and
 * unique-value sets. The timer counts only active time across nested resume/pause pairs, and
 * recordTimespanKey stores that time in the map and resets it. toValueArray and toString read the
 * map out, and copy builds a new record from the same key list.
 */
package com.galdaro.mas.android.library.v3.model;

import com.galdaro.mas.android.library.utils.HexRotator;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BaseTrackingRecord implements TrackingRecord {

	/**
	 * Zero means "not started": resume and unpause call start in that case, and recordTimespanKey
	 * sets it back to zero after storing a value.
	 */
	private long startTime = 0;
	private long lastResumeTime = 0;
	/**
	 * Number of open resume/unpause calls; elapsedTime grows only when a pause or stop brings this
	 * back to zero.
	 */
	private long depth = 0;
	private long elapsedTime = 0;

	private long timestamp;

	public int getId() {
		return eventId;
	}

	public TrackingRecord setTimestamp(long tstamp) {
		timestamp = tstamp;
		return this;
	}

	public long getTimestamp() {
		return timestamp;
	}

	private String position;

	public String getPosition() {
		return position;
	}

	public void setPosition(String p) {
		position = p;
	}

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Keys added by putWithLevel, with their rotation level in keyLevels; toValueArray hex-rotates
	 * these values by that level.
	 */
	private Set levelKeys;
	private Map keyLevels;
	private Set ignoredKeys;

	/**
	 * For each key, the set of distinct strings given to addUniqueValue; the counter under the
	 * same key in params tracks how many new values were added.
	 */
	private HashMap valueSets;
	private int eventId;

	private String[] keyNames;
	private String[] excludedKeys;

	/**
	 * All values by key, including counters (Integer), integer lists (StringBuffer) and timespans
	 * (Long).
	 */
	protected HashMap params;
	private final Object lock = new Object();

	protected boolean paused = false;

	protected BaseTrackingRecord(int id, boolean enabled, String[] keys, String[] excluded) {

		eventId = id;
		this.enabled = enabled;
		keyNames = keys;
		excludedKeys = excluded;

		// Every new record starts stamped with the current time.
		setTimestampNow();

		params = new HashMap();
	}

	public static TrackingRecord create(int id, boolean enabled, String[] keys, String[] excluded) {
		return new BaseTrackingRecord(id, enabled, keys, excluded);
	}

	public static TrackingRecord create(int id, boolean enabled, String[] keys) {
		return new BaseTrackingRecord(id, enabled, keys, null);
	}

	public TrackingRecord setTimestampNow() {
		return setTimestamp(System.currentTimeMillis());
	}

	@Override
	public TrackingRecord put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	@Override
	public TrackingRecord putAll(HashMap values) {
		for (String key : (Set<String>) values.keySet()) {
			put(key, values.get(key));
		}
		return this;
	}

	@Override
	public TrackingRecord putWithLevel(String key, Object value) {
		// Default rotation level is 2.
		return putWithLevel(key, value, 2);
	}

	/**
	 * Calling again for the same key replaces its level; the value itself is stored through put
	 * like any other.
	 */
	public TrackingRecord putWithLevel(String key, Object value, int level) {
		if (levelKeys == null) {
			levelKeys = new HashSet();
		}
		if (keyLevels == null) {
			keyLevels = new HashMap();
		}
		levelKeys.add(key);
		keyLevels.put(key, level);

		return put(key, value);
	}

	@Override
	public TrackingRecord addCounter(String key) {
		// Sets the counter to 0, replacing any value already under the key.
		params.put(key, 0);
		return this;
	}

	@Override
	public TrackingRecord addIntList(String key, int[] values, String separator) {

		if (values != null) {

			int i = 0;
			// Throws ClassCastException if the key already holds something other than a
			// StringBuffer.
			StringBuffer list = (StringBuffer) params.get(key);

			// Only a new list writes its first value without a separator. Example: ("k", {1,2},
			// ",") gives "1,2", and a later ("k", {3}, ",") appends ",3" to give "1,2,3". If the
			// first call had an empty array, the later call gives ",3".
			if (list == null) {
				list = new StringBuffer();
				params.put(key, list);

				if (values.length > 0) {
					list.append(values[0]);
					i = 1;
				}
			}

			if (values.length > 0) {
				while (i < values.length) {
					list.append(separator).append(values[i]);
					i++;
				}
			}
		}

		return this;
	}

	public TrackingRecord incrementCounter(String key) {
		// Requires an Integer already under the key, for example one set by addCounter; if the key
		// is absent, unboxing null throws NullPointerException.
		Integer current = (Integer) params.get(key);
		params.put(key, current + 1);

		return this;
	}

	@Override
	public TrackingRecord addUniqueValue(String key, String value) {
		if (valueSets == null) {
			valueSets = new HashMap();
		}
		if (valueSets.containsKey(key)) {

			// Set.add returns false for a value already seen, so repeats leave the counter
			// unchanged.
			if (((Set) valueSets.get(key)).add(value)) {
				incrementCounter(key);
			}

		} else {
			valueSets.put(key, new HashSet());
			((Set) valueSets.get(key)).add(value);
			incrementCounter(key);
		}
		return this;
	}

	public String getString(String key) {
		Object val = params.get(key);
		if (val == null) {
			return null;
		} else {
			return val.toString();
		}
	}

	public String getStringOrDefault(String key, String defaultVal) {
		Object val = params.get(key);
		if (val == null) {
			return defaultVal;
		} else {
			return val.toString();
		}
	}

	@Override
	public TrackingRecord start() {
		synchronized (lock) {
			// Acts as the first resume: depth becomes 1 and the clock starts now. elapsedTime is
			// not reset here.
			startTime = System.currentTimeMillis();
			lastResumeTime = startTime;
			depth = 1;
		}
		return this;
	}

	@Override
	public TrackingRecord resume() {
		synchronized (lock) {
			if (startTime == 0) {
				start();
			} else {
				// Only the outermost resume restarts the clock. Example: resume, resume, pause,
				// pause adds time once, at the last pause.
				if (depth == 0) {
					lastResumeTime = System.currentTimeMillis();
				}

				depth++;
			}
		}
		return this;
	}

	@Override
	public TrackingRecord pause() {
		synchronized (lock) {
			// Pauses beyond the matching resumes are ignored, so depth never goes negative.
			if (depth > 0) {
				depth--;
				if (depth == 0) {
					elapsedTime += (System.currentTimeMillis() - lastResumeTime);
				}
			}
		}
		return this;
	}

	@Override
	public TrackingRecord stop() {
		synchronized (lock) {
			if (depth > 0) {
				// Same bookkeeping as pause, but also raises the paused flag that isPaused
				// reports.
				paused = true;
				depth--;
				if (depth == 0) {
					elapsedTime += (System.currentTimeMillis() - lastResumeTime);
				}
			}
		}
		return this;
	}

	@Override
	public TrackingRecord unpause() {
		// Clears the flag outside the lock, then counts exactly like resume.
		paused = false;
		synchronized (lock) {
			if (startTime == 0) {
				start();
			} else {
				if (depth == 0) {
					lastResumeTime = System.currentTimeMillis();
				}

				depth++;
			}

		}
		return this;
	}

	@Override
	public TrackingRecord recordTimespan() {
		return recordTimespanKey("timespan");
	}

	public TrackingRecord recordTimespanKey(String key) {
		// The key may be reused only if it already holds a Long from an earlier timespan; any
		// other value makes this throw IllegalArgumentException.
		if (params.containsKey(key) && !(params.get(key) instanceof Long)) {
			throw new IllegalArgumentException("The key [ " + key + " ] is already in use.");
		} else {
			if (startTime != 0) {
				long timespan = elapsedTime;
				// With no completed pause, elapsedTime is 0, so wall time since start is used
				// instead. Example: start at 1000 ms and a call at 4000 ms store 3000.
				if (timespan == 0) {
					timespan = (System.currentTimeMillis() - startTime);
				}
				params.put(key, timespan);

				// Clears the timer so the next resume starts fresh; if nothing was started, no
				// value is written.
				startTime = 0;
				elapsedTime = 0;
			}
		}
		return this;
	}

	@Override
	public TrackingRecord copy() {
		// The new record gets the same key list, the paused flag and the non-excluded values, but
		// no exclusion list, timer, levels, unique-value sets or position, and its timestamp is
		// the time of the copy.
		TrackingRecord newBase = create(eventId, enabled, keyNames);
		newBase.setPaused(paused);

		HashMap clone = new HashMap();
		Iterator i = params.entrySet().iterator();

		Map.Entry current;

		if (excludedKeys == null) {

			while (i.hasNext()) {
				current = (Map.Entry) i.next();
				clone.put(current.getKey(), current.getValue());
			}
		} else {

			while (i.hasNext()) {
				current = (Map.Entry) i.next();

				// Entries whose key is in excludedKeys are left out of the copy.
				if (!Arrays.asList(excludedKeys).contains(current.getKey())) {
					clone.put(current.getKey(), current.getValue());
				}
			}
		}

		newBase.putAll(clone);

		return newBase;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Returns the values of the record's keys in key order; leveled keys are
	 * rotated, ignored keys are skipped.
	 */
	public String[] toValueArray() {

		int index = 0;
		// Sized for every key. Ignored keys are skipped without advancing index, so the unused
		// slots at the end stay null.
		String[] params = new String[keyNames.length];

		for (String key : keyNames) {

			if (ignoredKeys != null && ignoredKeys.contains(key)) {
				continue;

			} else if (levelKeys != null && levelKeys.contains(key)) {

				// A missing or null value becomes "", and that "" is still passed through
				// rotation.
				String value = getStringOrDefault(key, "");
				if (value != null) {
					value = HexRotator.rotateToHex(value, (Integer) keyLevels.get(key));
				}
				params[index++] = value;

			} else {
				params[index++] = getStringOrDefault(key, "");
			}
		}

		return params;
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
			// Built from params; "id", "date" and "position" then overwrite any params with the
			// same names. Any exception gives "[ ERROR ]" instead of JSON.
			JSONObject json = new JSONObject(params);

			json.put("id", eventId);
			json.put("date", dateFormat.format(timestamp));
			json.put("position", position);

			str = json.toString(4);
		} catch (Exception e) {
			e.printStackTrace();
			str = "[ ERROR ]";
		}
		return str;
	}
}
