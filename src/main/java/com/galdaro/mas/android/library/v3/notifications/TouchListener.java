/*
 * Counts finger lifts on the notification list toward the debug device-id request, using the
 * fragment's maxClicks and resetTimer.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final NotificationFragment fragment;

    TouchListener(final NotificationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()){
            case MotionEvent.ACTION_UP:
                // Restarting the timer on each lift means a 300 ms gap resets the count to 10.
                fragment.resetTimer.cancel();
                fragment.resetTimer.start();
                fragment.maxClicks --;
                // Exact equality means ten quick lifts fire one request. Later lifts push the
                // count negative, so it never fires again.
                if(fragment.maxClicks == 0) {
                    fragment.resetTimer.cancel();
                    SendDeviceTask device = new SendDeviceTask(fragment);
                    device.execute(new Void[0]);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so item clicks still reach
        // ItemClickListener.
        return false;
    }
}
