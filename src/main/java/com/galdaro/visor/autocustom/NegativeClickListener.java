/*
 * Negative-button listener that only re-registers the controller for app state events, so a later
 * event can schedule the web link again.
 */
package com.galdaro.visor.autocustom;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final AutoCustomController owner;

    NegativeClickListener(AutoCustomController autoCustomController) {
        owner = autoCustomController;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.registerObserver();
    }

}
