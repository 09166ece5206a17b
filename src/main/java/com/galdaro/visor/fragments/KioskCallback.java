/*
 * Restorer for the tablet kiosk that ignores the given state and sends the fragment's activity
 * back to the splash screen.
 */
package com.galdaro.visor.fragments;

import android.os.Parcelable;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.views.StateRestorable;

class KioskCallback implements StateRestorable
{
   
   final TabletKioskFragment fragment;
   
   KioskCallback(TabletKioskFragment fragment)
   {
      this.fragment = fragment;
   }
   
   @Override
   public void restoreState(Parcelable state)
   {
      VisorApp.getInstance().returnToSplash(fragment.getActivity(), true);
   }
   
}
