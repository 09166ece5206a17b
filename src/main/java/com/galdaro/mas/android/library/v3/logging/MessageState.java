/*
 * Message lifecycle states that ClientLogger prints through toString.
 */
package com.galdaro.mas.android.library.v3.logging;

public enum MessageState {
	ADDED,
	DISCARDED,
	SAVED,
	SENDING,
	SENT,
	SEND_FAILED,
	FAKE_SENT
}
