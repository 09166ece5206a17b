/*
 * Listens to the animation that shows one of RightPanelFragment's side buttons, the mirror of
 * HideAnimationListener. The button's panel margin is set when the animation starts. The button
 * slides in when it ends. Clicks are blocked until the animation ends or is cancelled.
 */
package com.galdaro.visor.fragments;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ShowAnimationListener extends AnimatorListenerAdapter
{
   
   final RightPanelFragment panel;
   final View               view;
   
   ShowAnimationListener(RightPanelFragment panel, View view)
   {
      this.panel = panel;
      this.view = view;
   }
   
   @Override
   public void onAnimationEnd(Animator animation)
   {
      // Any view other than the editions button is treated as the supplements button.
      if (view == panel.editionsButton)
      {
         panel.slideEditionsButton(true);
      }
      else
      {
         panel.slideSupplementsButton(true);
      }
      view.setClickable(true);
   }
   
   @Override
   public void onAnimationStart(Animator animation)
   {
      // The margin is applied before the animation runs, while HideAnimationListener clears it
      // only after hiding. So the margin is in place whenever the button is on screen.
      view.setClickable(false);
      
      if (view == panel.editionsButton)
      {
         panel.setEditionsPanelMargin(true);
      }
      else
      {
         panel.setSidePanelMargin(true);
      }
   }
   
   @Override
   public void onAnimationCancel(Animator animation)
   {
      view.setClickable(true);
   }
}
