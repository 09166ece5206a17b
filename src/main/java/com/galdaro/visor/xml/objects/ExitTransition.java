/*
 * Maps short, case-insensitive codes to exit animations; e.g. "TOB" gives TO_BOTTOM, while null or
 * an unrecognised code gives NONE.
 */
package com.galdaro.visor.xml.objects;

public enum ExitTransition {
	DISSOLVE, TO_LEFT, TO_RIGHT, TO_TOP, TO_BOTTOM, NONE;

	public static ExitTransition parse(String str) {
		ExitTransition ret;
		if (str == null) {
			ret = NONE;
		} else if (str.equalsIgnoreCase("DISSOLVE")) {
			ret = DISSOLVE;
		} else if (str.equalsIgnoreCase("TOL")) {
			ret = TO_LEFT;
		} else if (str.equalsIgnoreCase("TOR")) {
			ret = TO_RIGHT;
		} else if (str.equalsIgnoreCase("TOT")) {
			ret = TO_TOP;
		} else if (str.equalsIgnoreCase("TOB")) {
			ret = TO_BOTTOM;
		} else {
			ret = NONE;
		}
		return ret;
	}
}
