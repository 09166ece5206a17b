/*
 * Three slide transition kinds: FLIP, DISSOLVE and SWIPEU.
 */
package com.galdaro.visor.xml.objects;

public enum SlideTransition {
    FLIP, DISSOLVE, SWIPEU
}
