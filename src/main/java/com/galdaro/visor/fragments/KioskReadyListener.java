/*
 * Callback given to the connection message shown when offline; when called, it ignores the passed
 * state and sends the kiosk's activity back to the splash screen.
 */
package com.galdaro.visor.fragments;

import android.os.Parcelable;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.views.StateRestorable;

class KioskReadyListener implements StateRestorable
    {
        final HandsetKioskFragment kiosk;

        KioskReadyListener(HandsetKioskFragment kiosk)
        {
            this.kiosk = kiosk;
        }

        @Override
        public void restoreState(Parcelable state)
        {
            VisorApp.getInstance().returnToSplash(kiosk.getActivity(), true);
        }
    }
