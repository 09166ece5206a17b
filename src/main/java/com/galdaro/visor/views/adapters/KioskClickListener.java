/*
 * Forwards an image tap to the adapter's current item listener, using the issue index stored in
 * the view's tag.
 */
package com.galdaro.visor.views.adapters;

import android.view.View;

class KioskClickListener implements View.OnClickListener {

    final KioskAdapter adapter;

    KioskClickListener(KioskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onItemClick((Integer) v.getTag());
    }
}
