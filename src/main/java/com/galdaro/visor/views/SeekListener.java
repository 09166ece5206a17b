package com.galdaro.visor.views;

import android.widget.SeekBar;

/**
 * Seek bar listener of the audio controls: a move made by the user seeks the playback to that
 * percentage through the controls' controller.
 */
class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final PlaybakControlsView controlsView;

    SeekListener(PlaybakControlsView controlsView) {
        this.controlsView = controlsView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && controlsView.controller != null) {
            controlsView.controller.onPageChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
