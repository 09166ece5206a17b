/*
 * Adapts VideoPlayerFullScreen's player to PlaybackControl. Every call except getBufferPercentage
 * and openFullscreen first checks screen.mediaReady. Until then, calls do nothing or return 0 or
 * false.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.views.pageitems.video.PlaybackControl;

class VideoControlsBridge implements PlaybackControl {
    final VideoPlayerFullScreen screen;

    VideoControlsBridge(VideoPlayerFullScreen screen) {
        this.screen = screen;
    }

    @Override
    public void start() {

        if (screen.mediaReady) {

            screen.player.resumePlayback();
        }
    }

    @Override
    public void pause() {

        if (screen.mediaReady) {

            screen.player.pausePlayback();
        }
    }

    @Override
    public int getDuration() {

        return screen.mediaReady ? screen.player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {

        return screen.mediaReady ? screen.player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int i) {

        if (screen.mediaReady) {

            screen.player.seekTo(i);
        }
    }

    @Override
    public boolean isPlaying() {

        return screen.mediaReady ? screen.player.isPlayingNow() : false;
    }

    @Override
    public int getBufferPercentage() {

        // Read without the mediaReady check, so it returns whatever value the screen last stored.
        return screen.bufferPercent;
    }

    @Override
    public void openFullscreen() {

        // Closes the full-screen player through its back handling.
        screen.onBackPressed();
    }
}
