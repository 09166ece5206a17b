/*
 * Callback for a row's lock toggle, given the row position and the new checked state.
 */
package com.galdaro.visor.fragments;

public interface ToggleListener {

    void onToggle(int position, boolean checked);
}
