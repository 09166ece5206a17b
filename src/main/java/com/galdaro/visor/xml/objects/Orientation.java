/*
 * Horizontal or vertical layout; Strip picks HORZ only for the exact text HORZ and VERT for
 * anything else.
 */
package com.galdaro.visor.xml.objects;

public enum Orientation
{
	HORZ, VERT
}
