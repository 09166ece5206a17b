/*
 * Empty final class with only a public no-argument constructor and no state.
 */
package com.galdaro;

public final class Marker {
    public Marker() {
    }
}
