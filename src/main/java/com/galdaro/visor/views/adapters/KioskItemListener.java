/*
 * Receives the index of a tapped publication in the kiosk list.
 */
package com.galdaro.visor.views.adapters;

public interface KioskItemListener {
    public void onItemClick(int position);
}
