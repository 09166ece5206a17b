/*
 * Counts down taps on a view and, when the fragment's counter reaches zero, points the event
 * manager at a fixed URL and reveals the debug URL field and its apply button.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.view.View;
import android.widget.Toast;

import com.galdaro.mas.android.library.v3.EventManagerImpl;

class UnlockClickListener implements View.OnClickListener {
    final SendDeviceTask owner;

    UnlockClickListener(SendDeviceTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.fragment.clickThreshold--;
        // The check is for exactly zero, so if the counter starts at 5 the fifth tap unlocks;
        // later taps drive it negative and do not rerun the block unless the counter is raised
        // again.
        if ( this.owner.fragment.clickThreshold == 0 ) {
            final String url = "http://10.10.10.222:8080/registrareventos";
            Toast.makeText(this.owner.fragment.getActivity(), "MAS apuntando a " + url, Toast.LENGTH_LONG).show();

            EventManagerImpl.getInstance().setSessionKey(url);

            this.owner.fragment.deviceIdText.setVisibility(View.GONE);
            this.owner.fragment.debugUrlView.setVisibility(View.VISIBLE);
            this.owner.fragment.debugUrlEdit.setVisibility(View.VISIBLE);
            this.owner.fragment.debugUrlEdit.setText(url);
            this.owner.fragment.debugButton.setVisibility(View.VISIBLE);
            this.owner.fragment.debugButton.setOnClickListener(new ApplyUrlClickListener(this));
        }
    }
}
