/*
 * startPlayback registers this as the play service's stop listener, so a stop from the service
 * returns the view to idle through loadOffline.
 */
package com.galdaro.visor.views.pageitems.video;

import com.galdaro.visor.services.PlaybackListener;

class PlaybackStopAdapter implements PlaybackListener {
    final VideoView14 videoView;

    PlaybackStopAdapter(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void onPlaybackStopped() {
        videoView.loadOffline();
    }
}
