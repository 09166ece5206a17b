/*
 * Listens to the animation that hides one of RightPanelFragment's side buttons. The button cannot
 * be clicked while the animation runs. At the end it slides the button away and clears its panel
 * margin, so the margin stays in place for the whole animation.
 */
package com.galdaro.visor.fragments;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideAnimationListener extends AnimatorListenerAdapter
{
   
   final RightPanelFragment panel;
   final View               view;
   
   HideAnimationListener(RightPanelFragment panel, View view)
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
         panel.slideEditionsButton(false);
         panel.setEditionsPanelMargin(false);   
      }
      else
      {
         panel.slideSupplementsButton(false);
         panel.setSidePanelMargin(false);
      }
      view.setClickable(true);
   }

   @Override
   public void onAnimationStart(Animator animation)
   {
      view.setClickable(false);
   }

   @Override
   public void onAnimationCancel(Animator animation)
   {
      // A cancel only restores clickability; the slide and margin steps run in onAnimationEnd.
      view.setClickable(true);
   }
}
