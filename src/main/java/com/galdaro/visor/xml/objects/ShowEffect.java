/*
 * Names the show effects an object overlay can use, with NONE meaning no effect.
 */
package com.galdaro.visor.xml.objects;

public enum ShowEffect {
	DISSOLVE, FROM_LEFT, FROM_RIGHT, FROM_TOP, FROM_BOTTOM, NONE;
	private ShowEffect() {
		
	}
}
