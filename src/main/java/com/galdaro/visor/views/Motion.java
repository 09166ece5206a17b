/*
 * Holds the timing and easing for one animation cycle: startCycle sets the duration, run stamps
 * startTime, and AnimationThread's interpolate methods read both through the interpolator.
 */
package com.galdaro.visor.views;

import android.view.animation.AccelerateDecelerateInterpolator;

public class Motion {

    long startTime;
    long endTime;
    long duration;

    final AccelerateDecelerateInterpolator interpolator;
    final AnimationThread owner;

    boolean looping;

    protected Motion(AnimationThread t) {
        this.owner = t;
        this.endTime = this.duration + (this.duration - t.cycleDelay * 2);
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.looping = true;
    }

}
