/*
 * Copies the player's buffering percentage into the view, where
 * MediaPlaybackControl.getBufferPercentage reads it for the controller's secondary seek-bar
 * progress.
 */
package com.galdaro.visor.views.pageitems.video;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView14 videoView;

    BufferingListener(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercent = percent;
    }
}
