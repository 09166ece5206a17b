/*
 * Starts a BitmapLoadTask for one slot of a KenBurnsView, sized to that view and marked not front,
 * so no redraw is requested.
 */
package com.galdaro.visor.views;

class BitmapLoadRunnable implements Runnable{
    final KenBurnsView view;
    final int slot;
    final String path;

    BitmapLoadRunnable( KenBurnsView view, int slot, String path ) {
        this.view = view;
        this.slot = slot;
        this.path = path;
    }

    public void run() {
        new BitmapLoadTask(this.view, this.slot, false, this.view).execute(this.path);
    }
}
