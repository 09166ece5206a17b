/*
 * Configuration side of the logger: per-rule tags and the output level.
 */
package com.galdaro.mas.android.library.v3.logging;

public interface LogSink {
	public void setTag(final int ruleId, final String tag);
	public void setLevel(final LogLevel logLevel);
}
