/*
 * Handles fatal errors in the full-screen video player. It shows a long toast, logs the error's
 * what and extra codes, detaches itself from the player and finishes the screen.
 */
package com.galdaro.visor.activities;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.widget.Toast;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.util.Logger;

class VideoErrorListener implements OnErrorListener {
    final VideoPlayerFullScreen screen;

    VideoErrorListener(VideoPlayerFullScreen screen) {
        this.screen = screen;
    }


    @Override
    public boolean onError(MediaPlayer mplayer, int what, int extra) {

        // The message text is looked up by resource name.
        String errorMessage = ResourceHelper.resolveResourceName("literal_video_error");
        Toast errorToast = Toast.makeText(
                screen.getApplicationContext(), errorMessage, Toast.LENGTH_LONG);
        errorToast.show();

        // what and extra are logged separately, so each error writes two log lines, with an
        // unknown code falling into its switch's default.
        switch (what) {

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Logger.logError("", "unknown media playback error");
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Logger.logError("", "server connection died");
                break;

            default:
                Logger.logError("", "generic video playback error (" + what + "," + extra + ")");
        }

        switch (extra) {

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Logger.logError("", "media timeout error");
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Logger.logError("", "unsupported media content");
                break;

            case MediaPlayer.MEDIA_ERROR_IO:
                Logger.logError("", "IO media error");
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Logger.logError("", "media error, malformed");
                break;

            default:
                Logger.logError("", "unknown playback error (" + what + "," + extra + ")");
        }

        // Detached before finishing, so a later error on this player does not run this handler
        // again.
        screen.player.setErrorListener(null);
        screen.finish();

        // Returning false makes MediaPlayer go on to call its OnCompletionListener too.
        return false;
    }
}
