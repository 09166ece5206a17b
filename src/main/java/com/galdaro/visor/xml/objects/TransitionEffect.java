/*
 * Eight transition effects, from FLIP and DISSOLVE through four swipe directions.
 */
package com.galdaro.visor.xml.objects;

public enum TransitionEffect {
    FLIP, DISSOLVE, FADE, KENBURNS, SWIPE_LEFT, SWIPE_RIGHT, SWIPE_DOWN, SWIPE_UP
}
