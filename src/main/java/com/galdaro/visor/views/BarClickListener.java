/*
 * On a click on a MessageBar, hands the current message's token to the bar's click listener, then
 * cancels the pending delayed hide and hides at once; nothing happens unless both a listener and a
 * message are present.
 */
package com.galdaro.visor.views;

import android.view.View;

class BarClickListener implements View.OnClickListener
{
    final MessageBar messageBar;

    BarClickListener(MessageBar bar)
    {
        this.messageBar = bar;
    }

    public void onClick(View view)
    {
        if ((this.messageBar.clickListener != null) && (this.messageBar.currentMessage != null))
        {
            this.messageBar.clickListener.restoreState(this.messageBar.currentMessage.token);
            this.messageBar.currentMessage = null;
            this.messageBar.handler.removeCallbacks(this.messageBar.hideRunnable);
            this.messageBar.hideRunnable.run();
        }
    }
}
