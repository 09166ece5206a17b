/*
 * Adapts the controller's PlaybackControl calls to the app-wide play service held statically by
 * IPVDualPagerActivity; only the buffer percentage comes from the view itself. openFullscreen
 * hands playback to the fullscreen activity. It flags the view, records whether the service was
 * playing, pauses the service and starts the activity with request code 1. ActivityResultHandler
 * later uses that result to restore the embedded view.
 */
package com.galdaro.visor.views.pageitems.video;

import android.content.Intent;
import android.os.Parcelable;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.v14.VideoPlayerFullScreen14;
import com.galdaro.visor.util.AnimationUtils2;

class MediaPlaybackControl implements PlaybackControl {
    final VideoView14 videoView;

    MediaPlaybackControl(VideoView14 videoView14) {
        this.videoView = videoView14;
    }

    @Override
    public void start() {
        IPVDualPagerActivity.playService.resumePlayback();
    }

    @Override
    public void seekTo(int pos) {
        IPVDualPagerActivity.playService.seekTo(pos);
    }

    @Override
    public void pause() {
        IPVDualPagerActivity.playService.pausePlayback();
    }

    @Override
    public boolean isPlaying() {
        return IPVDualPagerActivity.playService.isPlayingNow();
    }

    @Override
    public int getDuration() {
        return IPVDualPagerActivity.playService.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return IPVDualPagerActivity.playService.getCurrentPosition();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.bufferPercent;
    }

    @Override
    public void openFullscreen() {
        synchronized (videoView.fullscreenActive) {
            // Set before the activity starts; ActivityResultHandler clears it when an OK result
            // comes back.
            videoView.fullscreenActive = true;
        }

        Intent intent = new Intent(videoView.getContext(), VideoPlayerFullScreen14.class);
        intent.putExtra("cameFromEmbeded", true);

        // 0 means playback was running and 1 means it was not. ActivityResultHandler reads a key
        // of the same name from the result and treats 0 as resume.
        if (IPVDualPagerActivity.playService.isPlayingNow())
            intent.putExtra("continuePlaying", 0);
        else
            intent.putExtra("continuePlaying", 1);

        intent.putExtra("eventData", videoView.eventData.toJsonObject().toString());
        // The page item must implement Parcelable, or this cast throws ClassCastException.
        intent.putExtra("pageItem", (Parcelable) videoView.page);

        // The isPlayingNow check above has to come before this pause, otherwise it would always
        // record 1.
        IPVDualPagerActivity.playService.pausePlayback();

        IPVDualPagerActivity.getInstance().startActivityForResultWithCallback(intent, 1, new ActivityResultHandler(this));
        AnimationUtils2.overrideTransition(IPVDualPagerActivity.getInstance(), 0, 0);
    }
}
