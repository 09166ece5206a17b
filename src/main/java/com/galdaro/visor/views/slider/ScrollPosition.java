package com.galdaro.visor.views.slider;

/**
 * Posición del View dependiente del movimiento realizado y representada en niveles.
 */
public enum ScrollPosition {
    /** Posición máxima. */
    MAX_POSITION,
    /** Posición intermedia. */
    MID_POSITION,
    /** Posición mínima. */
    MIN_POSITION
}
