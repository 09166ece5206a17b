/*
 * Empty final class with only a public no-argument constructor and no state.
 */
package com.galdaro.mas.android.library;

public final class LibraryMarker {
    public LibraryMarker() {
    }
}
