/*
 * Embedded video item for API 14 and up that renders through a TextureView while the app's shared
 * play service decodes. startPlayback moves the view from IDLE to PREPARING and shows a spinner,
 * plus a disabled controller when the item asks for controls. It then hands the surface, URI and
 * this view's listeners to the service. loadOffline undoes this and returns to IDLE with the image
 * visible. Items that start fullscreen get no TextureView and launch the fullscreen player
 * instead.
 */
package com.galdaro.visor.views.pageitems.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.v14.VideoPlayerFullScreen14;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.services.PlayMediaService;
import com.galdaro.visor.services.PlaybackListener;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.PageIndexLayoutParams;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.Video;

@TargetApi(14)
public class VideoView14 extends VideoView {

    /**
     * Set by openFullscreen and cleared by ActivityResultHandler on an OK result.
     */
    Boolean fullscreenActive = false;
    Drawable thumbnail;
    TextureView textureView;

    /**
     * Stays null for items that start fullscreen, since only the inline branch of the constructor
     * sets IDLE.
     */
    PlayState state;
    VideoControllerView controller;
    private PlaybackListener stopListener = new PlaybackStopAdapter(this);
    /**
     * Null until SurfaceTextureHandler receives the texture; startPlayback passes whatever is
     * stored here.
     */
    Surface surface;
    private PlaybackControl controlCallbacks = new MediaPlaybackControl(this);
    private ProgressBar loadingBar;
    private TextureView.SurfaceTextureListener surfaceListener = new SurfaceTextureHandler(this);
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
    MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
    MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);
    /**
     * Written by BufferingListener with the player's 0 to 100 percentage.
     */
    int bufferPercent;
    private Matrix matrix = new Matrix();

    public VideoView14(Context context, Video video, ViewPagerPageHost host) {
        super(context, video, host);
        if (!((Video) page).getStartFullScreen()) {
            addTextureView();
            state = PlayState.IDLE;
        }

        if (!TextUtils.isEmpty(((Video) page).getPoster()))
            loadThumbnail();
    }

    private void addTextureView() {
        textureView = new TextureView(getContext());
        PageIndexLayoutParams params = new PageIndexLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(params);
        textureView.setSurfaceTextureListener(surfaceListener);
        addView(textureView);
    }

    @Override
    public void loadSecondary() {
        // Without a network only locally stored videos can play.
        if (!NetworkUtils.isNetworkAvailable() && !((Video) page).getLocal())
            Toast.makeText(getContext(), ResourceHelper.resolveResourceName("text_disconnected_info"), Toast.LENGTH_LONG).show();
        else {
            // A fullscreen item hands playback to the fullscreen activity with the resolved URI
            // and is not tracked by this view's state.
            if (((Video) page).getStartFullScreen()) {
                Intent intent = new Intent(getContext(), VideoPlayerFullScreen14.class);
                intent.putExtra("cameFromEmbeded", false);
                intent.putExtra("videoUri", getVideoUri());
                intent.putExtra("eventData", eventData.toJsonObject().toString());
                intent.putExtra("pageItem", (Parcelable) page);
                IPVDualPagerActivity.getInstance().startActivity(intent);
            } else {
                if (imageView != null)
                    imageView.setVisibility(View.GONE);

                // The first request on an idle item starts playback; later requests while
                // preparing or playing only bring the controller back.
                if (state == PlayState.IDLE)
                    startPlayback();
                else {
                    if (((Video) page).getShowControls())
                        controller.show();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the poster and unregisters this view's callbacks so the shared service no longer
        // calls into a detached view.
        thumbnail = null;
        detachPlayerListeners();
        loadingBar = null;
        if (surface != null) {
            // The Surface holds native resources, so it is released here rather than left for
            // garbage collection.
            surface.release();
            surface = null;
            surfaceListener = null;
        }
    }

    @Override
    protected void stopPlayback() {
        // The shared play service is stopped only if something is playing, which also stops videos
        // of other items; its stop listener (this view's, or the reader's for audio) resets the item.
        if (IPVDualPagerActivity.playService.isPlayingNow()) {
            IPVDualPagerActivity.playService.stopPlayback();
        }
    }

    @Override
    protected void loadOnline() {

    }

    @Override
    protected void loadPrimary() {
        // Like loadSecondary, but it stays silent when offline and starts playback without
        // checking the current state.
        if (!NetworkUtils.isNetworkAvailable() && !((Video) page).getLocal()) {
            // do nothing
        } else {
            if (imageView != null)
                imageView.setVisibility(View.GONE);
            if (((Video) page).getStartFullScreen()) {
                Intent intent = new Intent(getContext(), VideoPlayerFullScreen14.class);
                intent.putExtra("cameFromEmbeded", false);
                intent.putExtra("videoUri", getVideoUri());
                intent.putExtra("eventData", eventData.toJsonObject().toString());
                intent.putExtra("pageItem", (Parcelable) page);
                IPVDualPagerActivity.getInstance().startActivity(intent);
            } else {
                startPlayback();
            }
        }
    }

    @Override
    protected void loadOffline() {
        // The service stops before the view is reset.
        IPVDualPagerActivity.playService.stop();
        setBackgroundColor(Color.TRANSPARENT);
        if (textureView != null)
            textureView.setVisibility(View.INVISIBLE);
        // Checked before state is overwritten below, so tracking stops only for a video that was
        // actually playing.
        if (state == PlayState.PLAYING)
            PlayMediaService.stopVideoTracking();

        state = PlayState.IDLE;
        if (matrix != null)
            matrix.reset();
        if (controller != null) {
            // Removed and dropped so the next startPlayback builds a fresh, disabled controller.
            removeView(controller);
            controller = null;
        }

        hideLoading();

        if (imageView != null)
            imageView.setVisibility(View.VISIBLE);

        detachPlayerListeners();
    }

    private void detachPlayerListeners() {
        // Clearing each callback keeps a reset or detached view from receiving player events.
        if (IPVDualPagerActivity.playService != null) {
            IPVDualPagerActivity.playService.setErrorListener(null);
            IPVDualPagerActivity.playService.setPreparedListener(null);
            IPVDualPagerActivity.playService.setBufferingListener(null);
            IPVDualPagerActivity.playService.setCompletionListener(null);
            IPVDualPagerActivity.playService.setVideoSizeListener(null);
        }
    }

    private void showLoading() {
        // Created once and reused; showLoading adds it and hideLoading removes it.
        if (loadingBar == null) {
            loadingBar = new ProgressBar(getContext());
            loadingBar.setIndeterminate(true);
            // A fixed 100x100 spinner, centred.
            PageIndexLayoutParams params = new PageIndexLayoutParams(100, 100);
            params.childGravity = Gravity.CENTER;
            loadingBar.setLayoutParams(params);
        }
        addView(loadingBar);
    }

    final void hideLoading() {
        removeView(loadingBar);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painted before super so the texture view, spinner and controller draw above it, and only
        // while idle, so it disappears once preparation starts.
        if (thumbnail != null && state == PlayState.IDLE) {
            thumbnail.setBounds(0, 0, getWidth(), getHeight());
            thumbnail.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    private void loadThumbnail() {
        if (thumbnail == null) {
            // The poster is always resolved under the local page folder, whether or not the video
            // itself is local.
            String imagePath = "file://" + VisorApp.getInstance().flowManager.getContext().getPageUrl() + ((Video) page).getPoster();
            ImageLoaderHelper.loadImageUrl(imagePath, new ImageLoadListener(this));
        }
    }

    private void startPlayback() {
        // Any media the shared service still has active, from this or another item, is reset
        // before this video is prepared.
        if (IPVDualPagerActivity.playService.isMediaActive()) {
            IPVDualPagerActivity.playService.resetPlayer();
        }

        state = PlayState.PREPARING;
        setBackgroundColor(Color.BLACK);

        showLoading();

        if (controller == null) {

            if (((Video) page).getShowControls()) {

                // START_FULLSCREEN because this controller lives in the embedded view;
                // setEnabled(false) makes its listeners ignore input.
                controller = new VideoControllerView(getContext(), this, FullscreenMode.START_FULLSCREEN, controlCallbacks);
                controller.setEnabled(false);
            }
        }

        // These are the same listeners that ActivityResultHandler reattaches after a fullscreen
        // session that continues playback.
        IPVDualPagerActivity.playService.prepareWithSurface(getContext(), surface, getVideoUri(), null, bufferingListener, completionListener, preparedListener, videoSizeListener, eventData, page);
        // Registering the stop listener makes a stop from the service run loadOffline on this
        // view.
        IPVDualPagerActivity.playService.setStopListener(stopListener);
    }

}
