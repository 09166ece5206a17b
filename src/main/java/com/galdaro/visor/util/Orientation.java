/*
 * Names the two orientations that DisplayUtils maps from the Android configuration.
 */
package com.galdaro.visor.util;

public enum Orientation {
    LANDSCAPE,
    PORTRAIT
}
