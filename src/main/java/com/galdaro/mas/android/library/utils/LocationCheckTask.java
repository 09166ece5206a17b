/*
 * Every minute, asks its LocationTracker for a new location if the last request is over a minute
 * old, then schedules a fresh copy of itself on the tracker's timer.
 */
package com.galdaro.mas.android.library.utils;

import java.util.TimerTask;

class LocationCheckTask extends TimerTask {

    final LocationTracker owner;

    LocationCheckTask(LocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - owner.lastRequestTime > 1000 * 60) {
            owner.requestLocation();
        }
        try {
            // A new task is scheduled because one TimerTask instance cannot be scheduled twice.
            owner.timer.schedule(new LocationCheckTask(owner), 1000 * 60);
        } catch (IllegalStateException ex) {
            // The timer has been cancelled, stop rescheduling
            return;
        }
    }
}
