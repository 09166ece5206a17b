package com.galdaro.visor.activities.v8;

import android.content.ComponentName;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galdaro.mas.android.library.utils.AndroidVersion;
import com.galdaro.visor.R;
import com.galdaro.visor.activities.VideoPlayerFullScreen;
import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.util.DisplayUtils;

/**
 * Esta clase se encarga de gestionar los videos de la aplicación con la API 8 de Android,
 * usando una SurfaceView.
 *
 */
public class VideoPlayerFullScreen8 extends VideoPlayerFullScreen {

    /**
     * Campo con la referencia a la vista del vídeo.
     */
    private SurfaceView surfaceView;

    /**
     * Campo con la referencia al surface válido para la reproducción del vídeo.
     */
    SurfaceHolder surfaceHolder;

    /**
     * Campo que almacena el listener que responde a los eventos que se generan en el SurfaceView
     */
    private View.OnClickListener clickListener = new SurfaceViewClickListener(this);

    /**
     * Callback that stores the holder and signals the activity once the surface is created.
     */
    private SurfaceHolder.Callback callback = new SurfaceCallbackListener(this);

    /**
     * Método que se ejecuta al crear la actividad.
     *
     * @param savedInstanceState Almacena el estado de la actividad entre el ciclo de vida de la misma.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets up the shared fields first. The layout must come before any view
        // lookup.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_fullscreen_api8);

        controlsLayout = (RelativeLayout) findViewById(R.id.playerControlsLayout);
        // This layout uses the progressBar_fullscreen id, not the progressBar id of the API 14
        // layout.
        progressBar = (ProgressBar)findViewById(R.id.progressBar_fullscreen);

        initSurface();

        // The SurfaceView path never resumes an embedded player. It always loads from the intent
        // extras.
        this.cameFromEmbedded = false;

        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        // With no extras, videoUri, eventData and pageItem stay at their base values and load
        // receives them as they are.
        if (bundle != null) {
            videoUri = bundle.getString("videoUri");
            eventData = EventDataPlay.parse(bundle.getString("eventData"));
            pageItem = bundle.getParcelable("pageItem");
        }
    }

    /**
     * Método que gestiona mediante callback los eventos sobre la SurfaceView
     */
    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.setOnClickListener(clickListener);

        surfaceHolder = surfaceView.getHolder();
        // Before Honeycomb, SurfaceView needs the push-buffer type for MediaPlayer to render video
        // into it.
        if (AndroidVersion.isPreHoneycomb()) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The callback is added after the holder is obtained. surfaceCreated then replaces
        // surfaceHolder with the live holder.
        surfaceHolder.addCallback(callback);
    }

    /**
     * Método que inicializa la conexión con el servicio de reproducción.
     *
     * @param className Nombre de la clase.
     * @param service Servicio a conectar.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // A player that is already playing is stopped and released before the new load.
        if (player.isPlayingNow()) {
            player.stopPlayback();
            player.releasePlayer();
        }

        player.prepareWithHolder(this.getApplicationContext(), surfaceHolder, videoUri, errorListener,
                bufferingListener, completionListener, preparedListener, videoSizeListener, eventData,
                pageItem);
        // Playback starts right after load is requested, without waiting for the prepared
        // callback.
        startPlayback();
    }

    /**
     * Método que adapta el video al tamaño correcto de la vista
     *
     * @param mp Instancia del MediaPlayer.
     */
    @Override
    protected void adjustVideoAspect(MediaPlayer mp) {
        // Same letterbox rule as the API 14 player. One dimension keeps the display size and the
        // other is scaled from the video ratio.
        int lpWidth = DisplayUtils.getDisplayWidth();
        int lpHeight = DisplayUtils.getDisplayHeight();

        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        // Zero video sizes skip resizing and avoid a division by zero.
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

            // The layout params are changed in place, so the parent has to be asked to lay out
            // again for the change to take effect.
            surfaceView.getLayoutParams().width = lpWidth;
            surfaceView.getLayoutParams().height = lpHeight;
            surfaceView.getParent().requestLayout();
        }
    }
}
