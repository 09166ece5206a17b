/*
 * Size-change callback given to the play service with the view's other player listeners; it
 * ignores the reported width and height.
 */
package com.galdaro.visor.views.pageitems.video;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView14 videoView;

    VideoSizeListener(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }
}
