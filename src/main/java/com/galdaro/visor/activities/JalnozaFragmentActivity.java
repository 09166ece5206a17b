/*
 * Keeps AppStateControllerService bound while the host activity is visible. It binds in onStart
 * and unbinds in onStop, so each bind has exactly one matching unbind.
 */
package com.galdaro.visor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.jalnoza.android.engage.ui.JRFragmentHostActivity;
import com.galdaro.visor.services.AppStateControllerService;

public class JalnozaFragmentActivity extends JRFragmentHostActivity {

    private ServiceConnection serviceConnection = new JalnozaServiceConnection(this);

    @Override
    protected void onStart() {

        super.onStart();

        Intent playIntent = new Intent(this, AppStateControllerService.class);
        bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {

        super.onStop();

        unbindService(serviceConnection);
    }
}
