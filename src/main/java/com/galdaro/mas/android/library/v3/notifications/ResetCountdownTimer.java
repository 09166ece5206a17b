/*
 * One-shot timer that restores the fragment's tap counter to 10 once taps pause for its full
 * duration.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.os.CountDownTimer;

class ResetCountdownTimer extends CountDownTimer {

    final NotificationFragment fragment;

    ResetCountdownTimer(final NotificationFragment fragment, long duration, long step){
        super(duration, step);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // NOP
    }

    @Override
    public void onFinish() {
        // Skipped once the counter has reached zero or below, so after the device request fires
        // the count never resets.
        if(fragment.maxClicks > 0)
            fragment.maxClicks = 10;
    }
}
