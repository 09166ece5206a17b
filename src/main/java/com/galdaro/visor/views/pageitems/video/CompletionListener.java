/*
 * When the media ends while the view is marked PLAYING, returns the view to its idle poster state
 * through loadOffline.
 */
package com.galdaro.visor.views.pageitems.video;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView14 videoView;

    CompletionListener(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView.state == PlayState.PLAYING)
            videoView.loadOffline();
    }
}
