package com.galdaro.visor.activities.v14;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galdaro.visor.R;
import com.galdaro.visor.activities.VideoPlayerFullScreen;
import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.views.pageitems.video.FullscreenMode;
import com.galdaro.visor.views.pageitems.video.VideoControllerView;
import com.galdaro.visor.util.DisplayUtils;

/**
 * Esta clase es la encargada de manejar los videos en el caso en el que la versión de Android
 * del terminal sea superior a la 14, que usará la interfaz TextureView, o API 14.
 *
 */
@TargetApi(14)
public class VideoPlayerFullScreen14 extends VideoPlayerFullScreen {
    /**
     * Campo que almacena la TextureView, para que el controlador de vídeo lo tenga en cuenta.
     */
    private TextureView videoTexture;

    /**
     * Campo con el Surface creado a partir de la textura disponible.
     */
    Surface surface;

    /**
     * Campo que define el listener para el evento de click.
     */
    private View.OnClickListener clickListener = new TextureViewClickListener(this);

    /**
     * Campo que define el listener para los eventos especificos de las TextureView
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureSurfaceListener(this);

    /**
     * Método que se ejecuta al lanzarse la actividad, inicializa sus valores principales.
     *
     * @param savedInstanceState Variables persistentes entre ciclos de vida de la actividad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first so that shared fields such as playbackControl exist before the
        // controller view below uses them.
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.video_player_fullscreen_api14);

        controlsLayout = (RelativeLayout) findViewById(R.id.playerControlsLayout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The controller is built in exit-fullscreen mode because this screen is already
        // fullscreen.
        controllerView = new VideoControllerView(getApplicationContext(), controlsLayout,
                FullscreenMode.EXIT_FULLSCREEN, this.playbackControl);

        // This runs before cameFromEmbedded is read from the extras, so on a fresh instance the
        // aspect adjustment inside initVideoView never fires here.
        this.initVideoView();

		Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            // The key is spelled "cameFromEmbeded" and must match whatever the sender puts in the
            // intent. A missing key means a new load.
            this.cameFromEmbedded = bundle.getBoolean("cameFromEmbeded", false);

            // Coming from the embedded player, the service already holds the media, so only the
            // resume flag is read. No URI or event data is loaded.
            if (this.cameFromEmbedded) {
                // A missing value defaults to 1, which means the video stays paused after
                // reconnecting.
                this.continuePlaying = bundle.getInt("continuePlaying", 1);
            } else {
                // The spinner is shown only for a fresh load. It stays visible until the prepare
                // listeners in the base class react.
                this.progressBar.setVisibility(View.VISIBLE);
                this.videoUri = bundle.getString("videoUri");
                this.eventData = EventDataPlay.parse(bundle.getString("eventData"));
                this.pageItem = bundle.getParcelable("pageItem");
            }
        }
    }

    /**
     * Método que inicializa la TextureView y recupera sus datos.
     */
    private void initVideoView() {
        videoTexture = (TextureView) findViewById(R.id.texture_view);

        // Aspect is adjusted only when a player is already prepared, because getVideoWidth and
        // getVideoHeight return 0 before that.
        if (this.cameFromEmbedded && this.mediaReady) {
            this.adjustVideoAspect(this.player.getPlayer());
        }

        // The surface listener fills in the surface field asynchronously. It may still be null
        // when the service connects.
        videoTexture.setSurfaceTextureListener(surfaceListener);
        videoTexture.setOnClickListener(clickListener);
    }

    /**
     * Método llamado al conectar el servicio de reproducción, para empezar a usar su API
     * y cargar los controladores y eventos correspondientes.
     *
     * @param className
     * @param service
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // Embedded path: the existing player is moved onto this screen's surface and the listeners
        // are set again so that events reach this activity.
        if (this.cameFromEmbedded) {
            this.player.setSurface(this.surface);
            this.player.setPreparedListener(this.preparedListener);
            this.player.setErrorListener(this.errorListener);
            this.player.setCompletionListener(this.completionListener);
            this.player.setVideoSizeListener(this.videoSizeListener);

            // 1 means the video was paused in the embedded view: it is prepared but not started.
            if (this.continuePlaying == 1) {
                this.player.onPrepared(this.player.getPlayer());
            } else {
                this.player.onPrepared(this.player.getPlayer());

                try {
                    // Short wait between prepare and start. An interruption is ignored and start
                    // still runs.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    ;
                }

                this.player.resumePlayback();
            }

            // Runs on both embedded branches after the listeners are in place.
            this.startPlayback();

        } else {
            // A player left over from an earlier load is stopped and released before a new load,
            // so two streams never share the surface.
            if (this.player.isPlayingNow()) {
                this.player.stopPlayback();
                this.player.releasePlayer();
            }

            // A fresh load uses the current surface, which may still be null if the texture is not
            // yet available.
            this.player.prepareWithSurface(this.getApplicationContext(), surface, this.videoUri, errorListener,
                    bufferingListener, completionListener, preparedListener, videoSizeListener,
                    this.eventData, this.pageItem);
        }

        // Set last, so that initVideoView on a later pass only adjusts aspect once the player has
        // been set up.
        this.mediaReady = true;
    }

    /**
     * Método encargado de adaptar el aspecto del video que se está reproduciendo.
     *
     * @param mp
     */
    @Override
    protected void adjustVideoAspect(MediaPlayer mp) {
        // Both sizes start at the full display, and one of them is shrunk to letterbox. Example:
        // 1280x720 display and 640x480 video gives 1280*480 < 720*640 false... 720*640=460800 <
        // 1280*480=614400, so the width becomes 720*640/480=960.
        int lpWidth = DisplayUtils.getDisplayWidth();
        int lpHeight = DisplayUtils.getDisplayHeight();

        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        // Zero sizes, before prepare or for audio only, leave the layout untouched and also avoid
        // division by zero.
        if (videoWidth > 0 && videoHeight > 0) {
            if (DisplayUtils.getDisplayHeight() * videoWidth >
                    DisplayUtils.getDisplayWidth() * videoHeight) {
                // limited by narrow width; restrict height
                lpHeight = DisplayUtils.getDisplayWidth() * videoHeight / videoWidth;
            } else if (DisplayUtils.getDisplayHeight() * videoWidth <
                    DisplayUtils.getDisplayWidth() * videoHeight) {
                // limited by short height; restrict width
                lpWidth = DisplayUtils.getDisplayHeight() * videoWidth / videoHeight;
            }

            // The cast relies on the TextureView's parent in the API 14 layout being a
            // RelativeLayout.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) videoTexture.getLayoutParams();
            params.width = lpWidth;
            params.height = lpHeight;
            videoTexture.setLayoutParams(params);
        }
    }
}
