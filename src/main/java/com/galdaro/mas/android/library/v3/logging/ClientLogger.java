/*
 * Writes message-state lines to the Android log under the tag MASClient. Output is filtered per
 * rule id and formatted by the current LogLevel. Callers use the static log method, which reaches
 * the instance that EventManagerImpl holds.
 */
package com.galdaro.mas.android.library.v3.logging;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.galdaro.mas.android.library.v3.EventManagerImpl;

public class ClientLogger implements LogSink {
	private SparseArray<String> tags = new SparseArray<String>();

	private LogLevel level = LogLevel.NORMAL;
	private SparseBooleanArray overrides = new SparseBooleanArray();
	private boolean enabledByDefault = true;

	/**
	 * The constructor is private, so instances come only from create.
	 */
	private ClientLogger() {}

    public static LogSink create() {
        return new ClientLogger();
    }

	@Override
	public void setTag(final int ruleId, final String tag) {
		if (tags == null) {
			tags = new SparseArray<String>();
		}
		tags.put(ruleId, tag);
	}

	@Override
	public void setLevel(final LogLevel logLevel) {
		this.level = logLevel;
	}

	/**
	 * Does nothing when EventManagerImpl has no logger. The cast assumes the registered sink is a
	 * ClientLogger.
	 */
	public static void log(MessageState state, int ruleId, String frame) {
		ClientLogger logger = (ClientLogger)EventManagerImpl.getInstance().getLogger();
		if (logger != null) {
			logger.logInternal(state, ruleId, frame);
		}
	}

	private void logInternal(MessageState state, int ruleId, String frame) {
		// A rule id present in overrides uses its stored flag. Any other id falls back to
		// enabledByDefault, which starts true.
		boolean shouldLog = overrides.indexOfKey(ruleId) >= 0 ? overrides.get(ruleId) : enabledByDefault;
		if (!shouldLog) {
			return;
		}

		switch (level) {
			case SHORT:
				Log.d("MASClient", " >>> " + state.toString() + " : " + tagFor(ruleId));
				break;
			case NORMAL:
                Log.d("MASClient", " \n>>> " + state.toString() + " " + tags.get(ruleId) + "\n" + frame + "\n");
				break;
		}
	}

	private String tagFor(int ruleId) {
		// Falls back to the numeric id, so SHORT with untagged rule 7 and state SENT prints " >>>
		// SENT : 7".
		return tags.indexOfKey(ruleId) >= 0 ? tags.get(ruleId) : String.valueOf(ruleId);
	}
}
