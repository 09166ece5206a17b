/*
 * Drives seeking from the controller's seek bar, whose range is 0 to 1000. During a drag it keeps
 * the controller shown, halts the refresh loop so the thumb is not overwritten, and seeks on each
 * user change. On release it restarts the loop and the usual three-second hide.
 */
package com.galdaro.visor.views.pageitems.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoControllerView controller;

    SeekBarListener(VideoControllerView videoControllerView) {
        this.controller = videoControllerView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (controller.enabled) {
            // 3600000 ms is one hour, so the controller stays up for the whole drag.
            controller.showWithTimeout(3600000);
            controller.dragging = true;
            controller.handler.removeMessages(2);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (controller.enabled && fromuser) {
            // Per-mille progress is scaled to milliseconds in long to avoid int overflow; a
            // duration of 200000 ms at progress 250 gives 50000 ms.
            long newposition = ((long) controller.playbackControl.getDuration() * progress) / 1000L;
            controller.playbackControl.seekTo((int) newposition);
            if (controller.currentTimeView != null)
                controller.currentTimeView.setText(controller.formatTime((int) newposition));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (controller.enabled) {
            controller.dragging = false;
            controller.updateProgress();
            controller.updatePlayPauseIcon();
            controller.showWithTimeout(3000);
            controller.handler.sendEmptyMessage(2);
        }
    }
}
