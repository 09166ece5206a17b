/*
 * The four image corners where ImageSashView can draw its band.
 */
package com.galdaro.visor.views;

public enum SashPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
