/*
 * The four directions that Strip maps its direction text onto.
 */
package com.galdaro.visor.xml.objects;

public enum Direction
{
	UP, DOWN, RIGHT, LEFT
}
