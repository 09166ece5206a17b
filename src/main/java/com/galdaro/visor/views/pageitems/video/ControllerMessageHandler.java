/*
 * Runs the controller's timed work on the handler's looper: message 2 refreshes progress and
 * reschedules itself, and message 1 hides the controller.
 */
package com.galdaro.visor.views.pageitems.video;

import android.os.Handler;
import android.os.Message;

class ControllerMessageHandler extends Handler {
    final VideoControllerView controller;

    ControllerMessageHandler(VideoControllerView videoControllerView) {
        this.controller = videoControllerView;
    }

    @Override
    public void handleMessage(Message msg) {
        long pos;
        switch (msg.what) {
            case 2:
                // Refresh the progress and repeat on the next full second while playing
                pos = controller.updateProgress();
                // The loop ends once the user drags, the controller hides or playback pauses;
                // showWithTimeout and onStopTrackingTouch restart it.
                if (!controller.dragging && controller.visible && controller.playbackControl.isPlaying()) {
                    msg = obtainMessage(2);
                    // At position 12300 ms the delay is 700 ms.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
                break;
            case 1:
                controller.hide();
                break;
        }
    }
}
