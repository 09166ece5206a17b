package com.galdaro.visor.services;

/**
 * Interface usada para notificar la detención de un video o un audio.
 */

public interface PlaybackListener {

    /**
     * Called by stopPlayback after tracking ends, whether or not the player stopped. Every prepare
     * call clears it.
     */
    public void onPlaybackStopped();
}
