/*
 * Forwards taps on the fullscreen button to openFullscreen, ignoring them while the controller is
 * disabled, as it is when startPlayback creates it.
 */
package com.galdaro.visor.views.pageitems.video;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    FullscreenClickListener(VideoControllerView videoControllerView) {
        this.controller = videoControllerView;
    }

    @Override
    public void onClick(View v) {
        if (controller.enabled)
            controller.playbackControl.openFullscreen();
    }
}
