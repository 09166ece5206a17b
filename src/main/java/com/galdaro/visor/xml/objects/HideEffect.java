/*
 * Names the hide effects an object overlay can use, with NONE meaning no effect.
 */
package com.galdaro.visor.xml.objects;

public enum HideEffect {
	DISSOLVE, TO_LEFT, TO_RIGHT, TO_TOP, TO_BOTTOM, NONE;
	private HideEffect() {		
	}
}
