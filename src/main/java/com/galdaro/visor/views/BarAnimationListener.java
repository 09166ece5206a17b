/*
 * When a MessageBar animation ends, shows the next queued message if there is one; otherwise marks
 * the bar as not showing, drops the current message and hides its container.
 */
package com.galdaro.visor.views;

import android.view.View;
import android.view.animation.Animation;

class BarAnimationListener implements Animation.AnimationListener
{
    final MessageBar messageBar;

    BarAnimationListener(MessageBar bar)
    {
        this.messageBar = bar;
    }

    public void onAnimationEnd(Animation animation)
    {
        // poll returns null on an empty queue, which ends the chain.
        MessageBar.Message message = (MessageBar.Message) this.messageBar.messageQueue.poll();
        if (message != null)
        {
            this.messageBar.displayMessage(message);
            return;
        }
        this.messageBar.showing = false;
        this.messageBar.currentMessage = null;
        this.messageBar.containerView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
