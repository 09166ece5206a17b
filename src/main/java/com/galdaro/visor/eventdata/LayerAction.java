/*
 * Layer actions whose lower-case names, fixed by Locale.ENGLISH, appear in layer JSON and text.
 */
package com.galdaro.visor.eventdata;

import java.util.Locale;

public enum LayerAction {
	SHOW, HIDE, MOVE;
	
	public String lowerName() {
		return name().toLowerCase(Locale.ENGLISH);
	}
	
}
