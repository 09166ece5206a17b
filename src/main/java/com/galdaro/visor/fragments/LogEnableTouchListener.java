/*
 * Touch listener that counts presses on a view of AboutFragment. On the fifth press it logs a
 * message and registers the startup event names.
 */
package com.galdaro.visor.fragments;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galdaro.visor.analytics.StartupInitializer;

class LogEnableTouchListener implements View.OnTouchListener
{
   
   final AboutFragment owner;
   int                     tapCount;
   
   LogEnableTouchListener(AboutFragment holder)
   {
      this.owner = holder;
      this.tapCount = 0;
   }
   
   @Override
   public boolean onTouch(View v, MotionEvent event)
   {
      // al quinto toque se habilita el log
      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
         tapCount++;
         // The check is for exactly five, so later presses do not register again.
         if (tapCount == 5)
         {
            Log.d("MASClient", "Habilitamos el log");
            StartupInitializer.registerEventNames();
         }
      }
      // Returning false leaves the touch unconsumed, so the view's own handling still runs.
      return false;
   }
}
