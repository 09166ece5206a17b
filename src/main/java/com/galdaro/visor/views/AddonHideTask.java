/*
 * Runnable that sets an addon row's status from the flow manager's page lookup for the addon's id,
 * then hides the row's progress bar while keeping its layout space.
 */
package com.galdaro.visor.views;

import android.view.View;

import com.galdaro.visor.application.VisorApp;

class AddonHideTask implements Runnable {

    final AddonsRowView row;

    AddonHideTask(AddonsRowView row) {
        this.row = row;
    }

    @Override
    public void run() {
        row.status = VisorApp.getFlowManager().findPage(row.addon.getId());
        row.progressBar.setVisibility(View.INVISIBLE);
    }
}
