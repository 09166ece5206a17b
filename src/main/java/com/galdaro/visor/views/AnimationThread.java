/*
 * Drives a KenBurnsView from a background thread, calling updateFrames about every 25 ms with two
 * eased progress values: one for the front image and one for a back image that starts two delays
 * later. setRunning(true) must come before start(), because run exits at once while running is
 * false. The thread then blocks on lock until startCycle supplies a Motion, and halt and
 * startCycle both notify lock so a waiting thread wakes and checks again.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;

@SuppressLint("WrongCall")
public class AnimationThread extends Thread {

    private boolean running = false;

    private Object lock = new Object();

    private KenBurnsView view;

    /**
     * Pause in ms after each sweep, so with an 8000 ms duration one full period is 10000 ms.
     */
    long cycleDelay = 2000;

    private Motion motion;

    public AnimationThread(KenBurnsView view) {
        this.view = view;
    }

    public void halt() {
        setRunning(false);

    }

    public void setRunning(boolean running) {
        this.running = running;

        synchronized (lock) {
            lock.notify();
        }
    }

    public void startCycle(long duration, boolean resume) {
        motion = new Motion(this);
        motion.duration = duration;
        motion.looping = true;

        synchronized (lock) {
            lock.notify();
        }
    }

    private float interpolateForward(long time) {
        float currentProgress = 0;

        long currentTime = (time - motion.startTime);

        // Example with duration 8000: 4000 ms after start gives effective time 4000 and raw
        // progress 0.5, while 9000 ms is past the duration, so progress stays 0 through the delay.
        long effectiveTime = (currentTime) % (motion.duration + cycleDelay);

        if (effectiveTime <= motion.duration) {
            currentProgress = (float) (effectiveTime) / (motion.duration);
            currentProgress = motion.interpolator.getInterpolation(currentProgress);
        }
        return currentProgress;
    }

    private float interpolateDelayed(long time) {
        float currentProgress = 0;

        // Shifted back by two delays so the back progress trails the front; for the first 4000 ms
        // the time is clamped to 0 instead of going negative.
        long currentTime = (time - motion.startTime) - cycleDelay * 2;

        long effectiveTime = currentTime > 0 ? currentTime % (motion.duration + cycleDelay) : 0;


        if (effectiveTime <= motion.duration) {

            currentProgress = (float) (effectiveTime) / (motion.duration);
            currentProgress = motion.interpolator.getInterpolation(currentProgress);
        }

        return currentProgress;
    }

    @Override
    public void run() {

        while(this.running) {

            if (motion == null) {
                try {
                    synchronized (lock) {

                        while (motion == null && this.running) lock.wait();

                        if(! this.running) return;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            motion.startTime = System.currentTimeMillis();

            while(motion.startTime > 0 && this.running) {
                long time = System.currentTimeMillis();

                float fwd = interpolateForward(time);
                float dly = interpolateDelayed(time);

                view.updateFrames(fwd, dly);

                long computeMS = System.currentTimeMillis() - time;
                // Aims for a 25 ms frame; if the update already took that long, it still sleeps 10
                // ms.
                long delayMS = 25 - computeMS;
                try {
                    if (delayMS > 0) {
                        sleep(delayMS);
                    } else {
                        sleep(10);
                    }
                } catch(Exception e) {}
            }

            if (! motion.looping) {
                try {
                    synchronized (lock) {
                        lock.wait();                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
