/*
 * Delayed check that moves a ForegroundDetector into the background state and notifies its
 * listener, but only while the detector is still both resumed and paused.
 */
package com.galdaro.mas.android.library.utils;

class BackgroundCheckTask implements Runnable {

    final ForegroundDetector detector;

    BackgroundCheckTask(ForegroundDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        if (detector.resumed && detector.paused) {
            detector.resumed = false;
            detector.inBackground = true;
            if (detector.listener != null) {
                detector.listener.onBecameBackground();
            }
        }
    }
}
