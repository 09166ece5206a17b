/*
 * Maps short, case-insensitive codes to entry animations; e.g. "froml" gives FROM_LEFT, and null
 * or any unknown code gives NONE.
 */
package com.galdaro.visor.xml.objects;

public enum EntryTransition {
	DISSOLVE, FROM_LEFT, FROM_RIGHT, FROM_TOP, FROM_BOTTOM, NONE;

	public static EntryTransition parse(String str) {
		EntryTransition ret;
		if (str == null) {
			ret = NONE;
		} else if (str.equalsIgnoreCase("DISSOLVE")) {
			ret = DISSOLVE;
		} else if (str.equalsIgnoreCase("FROML")) {
			ret = FROM_LEFT;
		} else if (str.equalsIgnoreCase("FROMR")) {
			ret = FROM_RIGHT;
		} else if (str.equalsIgnoreCase("FROMT")) {
			ret = FROM_TOP;
		} else if (str.equalsIgnoreCase("FROMB")) {
			ret = FROM_BOTTOM;
		} else {
			ret = NONE;
		}
		return ret;
	}
}
