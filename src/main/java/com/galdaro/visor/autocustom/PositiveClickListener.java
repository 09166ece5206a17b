/*
 * Positive-button listener that records acceptance through acceptAutoCustom, which sets shown, and
 * then calls registerObserver, which returns early once shown is true.
 */
package com.galdaro.visor.autocustom;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final AutoCustomController owner;

    PositiveClickListener(AutoCustomController autoCustomController) {
        owner = autoCustomController;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.acceptAutoCustom();
        owner.registerObserver();
    }

}
