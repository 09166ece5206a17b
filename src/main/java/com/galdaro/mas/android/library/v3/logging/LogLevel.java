/*
 * Output formats for ClientLogger: SHORT prints one line, and NORMAL adds the frame.
 */
package com.galdaro.mas.android.library.v3.logging;

public enum LogLevel {
	SHORT,
	NORMAL
}
