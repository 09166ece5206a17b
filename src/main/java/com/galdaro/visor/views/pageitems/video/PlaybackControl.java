/*
 * Operations the controller needs from a player, with positions and durations in milliseconds as
 * formatTime expects, plus opening fullscreen.
 */
package com.galdaro.visor.views.pageitems.video;

public interface PlaybackControl {
    void start();

    void seekTo(int i);

    void pause();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    int getBufferPercentage();

    void openFullscreen();
}
