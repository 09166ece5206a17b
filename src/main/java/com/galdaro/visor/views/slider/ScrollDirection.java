package com.galdaro.visor.views.slider;

/**
 * Eje por el que se mueve el View.
 */
public enum ScrollDirection {
    /** Posición en Y */
    VERTICAL,
    /** Posición en X */
    HORIZONAL,
    /** Posición en X o Y */
    HORIZONTAL_OR_VERTICAL,
    /** Posición libre */
    FREE
}
