/*
 * Restores the embedded video after the fullscreen player returns.
 * MediaPlaybackControl.openFullscreen registers it with request code 1. On an OK result it clears
 * the view's fullscreen flag and reads the continuePlaying extra to choose what happens next. The
 * three choices are to reattach the view's player listeners and resume, to leave playback alone,
 * or to reset the view.
 */
package com.galdaro.visor.views.pageitems.video;

import android.app.Activity;
import android.content.Intent;

import com.galdaro.visor.activities.ActivityResultListener;
import com.galdaro.visor.activities.IPVDualPagerActivity;

class ActivityResultHandler implements ActivityResultListener {
    final MediaPlaybackControl fullscreenListener;

    ActivityResultHandler(MediaPlaybackControl fullscreenListener) {
        this.fullscreenListener = fullscreenListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            synchronized (fullscreenListener.videoView.fullscreenActive) {
                fullscreenListener.videoView.fullscreenActive = false;
            }
            // 0 resumes with this view's listeners and 1 keeps the current state. 2 resets the
            // view and skips the surface. A missing key counts as 1, and any other value returns
            // early.
            switch (data.getExtras().getInt("continuePlaying", 1)) {
                case 0:
                    IPVDualPagerActivity.playService.setBufferingListener(fullscreenListener.videoView.bufferingListener);
                    IPVDualPagerActivity.playService.setCompletionListener(fullscreenListener.videoView.completionListener);
                    IPVDualPagerActivity.playService.setPreparedListener(fullscreenListener.videoView.preparedListener);
                    IPVDualPagerActivity.playService.setVideoSizeListener(fullscreenListener.videoView.videoSizeListener);
                    IPVDualPagerActivity.playService.resumePlayback();
                    break;
                case 1:
                    break;
                case 2:
                    fullscreenListener.videoView.loadOffline();
                    return;
                default:
                    return;
            }

            // Reached only for 0 and 1, so the shared service renders into the embedded
            // TextureView again.
            IPVDualPagerActivity.playService.setSurface(fullscreenListener.videoView.surface);
        }
    }
}
