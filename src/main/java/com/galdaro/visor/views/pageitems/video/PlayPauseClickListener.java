/*
 * Toggles playback on a play/pause tap and keeps the controller shown for another three seconds,
 * doing nothing while the controller is disabled.
 */
package com.galdaro.visor.views.pageitems.video;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    PlayPauseClickListener(VideoControllerView videoControllerView) {
        this.controller = videoControllerView;
    }

    @Override
    public void onClick(View v) {
        if (controller.enabled) {
            controller.togglePlayPause();
            controller.showWithTimeout(3000);
        }
    }
}
