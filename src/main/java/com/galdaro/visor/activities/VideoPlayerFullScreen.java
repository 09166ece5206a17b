package com.galdaro.visor.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.services.PlayMediaService;
import com.galdaro.visor.views.pageitems.video.PlaybackControl;
import com.galdaro.visor.views.pageitems.video.VideoControllerView;
import com.galdaro.visor.xml.objects.PageItem;

/**
 * Base de los reproductores de vídeo a pantalla completa (SurfaceView en API 8, TextureView en
 * API 14). Enlaza el servicio de reproducción cuando la superficie está lista y devuelve a quien
 * la abrió, en "continuePlaying", cómo debe seguir: 0 reanudar, 1 en pausa, 2 parar.
 */
public abstract class VideoPlayerFullScreen extends MetricFragmentActivity {

	protected PlayMediaService player;
	boolean serviceBound;
	protected boolean mediaReady;
	int bufferPercent;
	boolean playbackFinished;

	protected ProgressBar progressBar;
	protected RelativeLayout controlsLayout;
	protected VideoControllerView controllerView;
	protected PlaybackControl playbackControl = new VideoControlsBridge(this);

	protected MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	protected MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);
	protected MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	protected MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
	protected MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);

	private ServiceConnection serviceConnection = new VideoServiceConnection(this);

	protected String videoUri;
	protected EventDataPlay eventData;
	protected PageItem pageItem;
	protected boolean cameFromEmbedded;
	protected int continuePlaying;

	protected abstract void onServiceConnected(ComponentName className, IBinder service);

	protected abstract void adjustVideoAspect(MediaPlayer mp);

	/**
	 * La superficie de vídeo ya existe: se enlaza el servicio que reproduce sobre ella.
	 */
	public void onSurfaceReady() {
		bindService(new Intent(this, PlayMediaService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void startPlayback() {
		mediaReady = true;
		showControls();
	}

	/**
	 * Solo el reproductor de API 14 tiene controles.
	 */
	void showControls() {
		if (controllerView != null) {
			controllerView.show();
		}
	}

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		if (playbackFinished || !cameFromEmbedded) {
			// Sin reproductor embebido al que volver, el vídeo se para al salir.
			if (serviceBound && !playbackFinished) {
				player.stopPlayback();
			}
			result.putExtra("continuePlaying", 2);
		} else {
			result.putExtra("continuePlaying", serviceBound && player.isPlayingNow() ? 0 : 1);
		}
		setResult(RESULT_OK, result);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		super.onDestroy();
	}
}
