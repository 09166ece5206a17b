/*
 * The methods a tracking event offers: timing (start, pause, resume, stop, unpause), adding
 * values, and copying. Methods return the record so calls can be chained.
 */
package com.galdaro.mas.android.library.v3.model;

import java.util.HashMap;

public interface TrackingRecord {
	
	public TrackingRecord copy();

	public TrackingRecord start();

	public TrackingRecord pause();

	public TrackingRecord unpause();

	public TrackingRecord stop();

	public TrackingRecord resume();

	public TrackingRecord addCounter(String key);

	public TrackingRecord addIntList(String key, int[] values, String separator);

	public TrackingRecord addUniqueValue(String key, String value);

	public TrackingRecord recordTimespan();

	/**
	 * In BaseTrackingRecord, the map's keys are cast to String.
	 */
	public TrackingRecord putAll(HashMap map);

	public TrackingRecord put(String key, Object value);

	public TrackingRecord putWithLevel(String key, Object value);
	
	public boolean isPaused();

	public void setPaused(boolean value);
}
