/*
 * Bound service that owns a single MediaPlayer for either video (drawn on a SurfaceHolder or
 * Surface) or audio-only URL playback, and records play metrics around it. Clients bind, call one
 * of the prepare methods with their listeners, wait for the prepared callback, then call
 * resumePlayback to start; stop or stopPlayback ends it. The service registers itself as the
 * player's prepared listener, so it can set its prepared flag before forwarding to the client. The
 * videoMode flag decides whether video or audio tracking is started and stopped. Pending metric
 * events in MetricManager stay open from start until stop.
 */
package com.galdaro.visor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.AudioItem;
import com.galdaro.visor.xml.objects.PageItem;
import com.galdaro.visor.xml.objects.Video;

import java.util.Date;

/**
 * Service that plays video and audio through a {@link MediaPlayer} and
 * records the playback metrics.
 */
public class PlayMediaService extends Service implements OnPreparedListener {

	/**
	 * ReaderServiceBinder exposes this instance to clients through getService.
	 */
	private final IBinder binder = new ReaderServiceBinder(this);

	private MediaPlayer mediaPlayer;

	private EventDataPlay session;

	private Surface surface;

	private SurfaceHolder surfaceHolder;

	private OnBufferingUpdateListener bufferingListener;

	private OnCompletionListener completionListener;

	private OnPreparedListener preparedListener;

	private OnErrorListener errorListener;

	private OnVideoSizeChangedListener videoSizeListener;

	/**
	 * Notified only by stopPlayback; every prepare call clears it, so a new playback never
	 * notifies the view that owned the previous one.
	 */
	private PlaybackListener stopListener;

	/**
	 * Set true when prepareAsync is issued; it stays true after onPrepared and is cleared only
	 * when resumePlayback starts the player or when setup throws.
	 */
	private boolean preparing;

	private boolean videoMode;

	/**
	 * Set by onPrepared; guards position, duration, stop and pause queries against a player that
	 * hasn't finished preparing.
	 */
	private boolean prepared = false;

	/**
	 * Makes MediaPlayer.stop run at most once per prepare.
	 */
	private boolean stopped = false;

	/**
	 * Static so the static stopVideoTracking can reach the media being played.
	 */
	private static PageItem currentMedia;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releasePlayer();
	}

	public static void stopVideoTracking() {
		if (currentMedia instanceof Video) {
			AnalyticsEvents.flushVideo((Video) currentMedia);
		}

		// With no pending VIDEOPLAY event, for example when playback never started, no metric is
		// sent.
		MetricEvent event = MetricManager.getInstance().takePending(EventType.VIDEOPLAY.getEventName());

		if (event != null) {
			event.getTimeCtx().setEnd(new Date());
			event.notifyCallback();
		}
	}

	private void startVideoTracking() {
		PubContext pubCtx = VisorApp.getFlowContext().getPageState();
		IssueContext issueCtx = VisorApp.getFlowContext().getActionLog();

		if (currentMedia instanceof Video) {
			AnalyticsEvents.sendVideo(pubCtx, (Video) currentMedia);
		}
		MetricEvent event = MetricManager.getInstance().createEvent(EventType.VIDEOPLAY);
		event.setEventData(session);
		event.setPubCtx(pubCtx);
		event.setIssueCtx(issueCtx);
		MetricManager.getInstance().putPending(EventType.VIDEOPLAY.getEventName(), event);
	}

	private void startAudioTracking() {
		PubContext pubCtx = VisorApp.getFlowContext().getPageState();
		IssueContext issueCtx = VisorApp.getFlowContext().getActionLog();

		if (currentMedia instanceof AudioItem) {
			AnalyticsEvents.sendAudio(pubCtx, (AudioItem) currentMedia);
		}

		// Unlike video, an open audio event is kept, so resuming after a pause doesn't restart its
		// time span; it uses the literal key "audioplay", which stopAudioTracking must match.
		if (!MetricManager.getInstance().hasPending("audioplay")) {
			MetricEvent event = MetricManager.getInstance().createEvent(EventType.AUDIOPLAY);
			event.setEventData(session);
			event.setPubCtx(pubCtx);
			event.setIssueCtx(issueCtx);
			MetricManager.getInstance().putPending("audioplay", event);
		}
	}

	public void stopAudioTracking() {
		if (currentMedia instanceof AudioItem) {
			AnalyticsEvents.flushAudio((AudioItem) currentMedia);
		}
		MetricEvent event = MetricManager.getInstance().takePending("audioplay");
		if (event != null) {
			event.getTimeCtx().setEnd(new Date());
			event.notifyCallback();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		return super.bindService(service, conn, flags);
	}

	public int getCurrentPosition() {
		// Returns 0 until onPrepared has run, even though a player exists.
		if (hasPlayer() && prepared) {
			return mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
	}

	public int getDuration() {
		if (hasPlayer() && prepared) {
			return mediaPlayer.getDuration();
		} else {
			return 0;
		}
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	/**
	 * Resets the stop and prepared state left by any earlier playback before building a new video
	 * player that draws on the holder.
	 */
	public void prepareWithHolder(Context ctx, SurfaceHolder holder, String path,
			OnErrorListener errorListener, OnBufferingUpdateListener bufferingListener,
			OnCompletionListener completionListener, OnPreparedListener preparedListener,
			OnVideoSizeChangedListener videoSizeListener, EventDataPlay session,
			PageItem currentMedia) {

		this.surfaceHolder = holder;
		this.bufferingListener = bufferingListener;
		this.completionListener = completionListener;
		this.preparedListener = preparedListener;
		this.videoSizeListener = videoSizeListener;
		this.errorListener = errorListener;
		this.session = session;
		PlayMediaService.currentMedia = currentMedia;

		stopListener = null;
		prepared = false;
		stopped = false;
		startWithContext(ctx, path);
	}

	public void prepareWithSurface(Context ctx, Surface surface, String path,
			OnErrorListener errorListener, OnBufferingUpdateListener bufferingListener,
			OnCompletionListener completionListener, OnPreparedListener preparedListener,
			OnVideoSizeChangedListener videoSizeListener, EventDataPlay session,
			PageItem currentMedia) {

		// startWithContext prefers surfaceHolder when it is non-null, so a holder left by an
		// earlier prepareWithHolder wins over this surface; setSurface is what clears it.
		this.surface = surface;
		this.bufferingListener = bufferingListener;
		this.completionListener = completionListener;
		this.preparedListener = preparedListener;
		this.videoSizeListener = videoSizeListener;
		this.errorListener = errorListener;
		this.session = session;
		PlayMediaService.currentMedia = currentMedia;

		stopListener = null;
		prepared = false;
		stopped = false;
		startWithContext(ctx, path);
	}

	/**
	 * Audio-only path: no surface or video size listener is used, and videoMode ends up false.
	 */
	public void prepareWithUrl(String path, OnErrorListener errorListener,
			OnBufferingUpdateListener bufferingListener, OnCompletionListener completionListener,
			OnPreparedListener preparedListener, EventDataPlay session, PageItem currentMedia) {

		this.bufferingListener = bufferingListener;
		this.completionListener = completionListener;
		this.preparedListener = preparedListener;
		this.errorListener = errorListener;
		this.session = session;
		PlayMediaService.currentMedia = currentMedia;

		stopListener = null;
		prepared = false;
		stopped = false;
		startUrlPlayback(path);
	}

	public void setStopListener(PlaybackListener listener) {
		this.stopListener = listener;
	}

	public boolean hasPlayer() {
		return mediaPlayer != null;
	}

	public boolean isMediaActive() {
		// True from the prepare call until playback stops, because preparing isn't cleared by
		// onPrepared.
		return isPlayingNow() || isPreparing();
	}

	public boolean isPlayingNow() {
		boolean playing = false;
		if (mediaPlayer != null) {
			try {
				// isPlaying throws IllegalStateException in some player states; that is treated as
				// not playing.
				playing = mediaPlayer.isPlaying();
			} catch (IllegalStateException ex) {
				playing = false;
			}
		}
		return playing;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Stops tracking and the player without notifying the stop listener, as a view that set the
	 * listener stops itself.
	 */
	public void stop() {
		// videoMode picks which pending event to close; it is reset below, so a second stop closes
		// audio tracking instead.
		if (videoMode) {
			stopVideoTracking();
		} else {
			stopAudioTracking();
		}

		try {
			if (mediaPlayer != null && prepared && !stopped) {
				stopped = true;
				mediaPlayer.stop();
			}
			// Reached only if the stop call didn't throw.
			videoMode = false;
		} catch (IllegalStateException ex) {
			// No hacemos nada
		}
	}

	public void stopPlayback() {
		stop();
		// Stops first so tracking is closed before the listener reacts.
		if (stopListener != null) {
			stopListener.onPlaybackStopped();
		}
	}

	/**
	 * Pausing doesn't close the pending metric event, so the tracked span runs through pauses
	 * until stop.
	 */
	public void pausePlayback() {
		try {
			if (mediaPlayer != null && prepared) {
				mediaPlayer.pause();
			}
		} catch (IllegalStateException ex) {
			// No hacemos nada
		}
	}

	public boolean isPreparing() {
		return preparing;
	}

	/**
	 * Starts the player and opens the tracking event for the current mode; callers should wait for
	 * the prepared callback first.
	 */
	public void resumePlayback() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			preparing = false;
			if (videoMode) {
				startVideoTracking();
			} else {
				startAudioTracking();
			}
		}
	}

	private void startUrlPlayback(String path) {
		try {
			// Any earlier player is reset and released before a new one is created.
			releasePlayer();

			videoMode = false;
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			// The service takes the prepared callback itself so it can set prepared before
			// forwarding to the caller's listener.
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(path);
			// Returns at once; onPrepared arrives later on the player's callback.
			mediaPlayer.prepareAsync();
			preparing = true;
		} catch (Exception ex) {
			Log.e("PlayVideoService", "error: " + ex.getMessage(), ex);
			preparing = false;
		}
	}

	private void startWithContext(Context ctx, String path) {
		try {
			if (mediaPlayer != null) {
				releasePlayer();
				mediaPlayer = null;
			}
			mediaPlayer = new MediaPlayer();
			videoMode = true;
			// Null headers: the URI is opened with no extra request headers.
			mediaPlayer.setDataSource(ctx, Uri.parse(path), null);

			Logger.logVerbose("PlayVideoService", "Reproduciendo path " + path);

			// A holder takes precedence; the surface is used only when no holder is set.
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			} else {
				mediaPlayer.setSurface(surface);
			}
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
			preparing = true;

		} catch (Exception ex) {
			Log.e("PlayVideoService", "error: " + ex.getMessage(), ex);
			preparing = false;
		}
	}

	/**
	 * Returns the player to its idle state but keeps the instance, unlike releasePlayer.
	 */
	public void resetPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			// Clearing the field makes hasPlayer false and lets the start methods build a fresh
			// player.
			mediaPlayer = null;
		}
	}

	/**
	 * Requires a player to exist; there is no null check, unlike the listener setters.
	 */
	public void seekTo(int progress) {
		mediaPlayer.seekTo(progress);
	}

	public void setSurface(Surface surface) {
		this.surface = surface;
		// Clearing the holder makes the next startWithContext use this surface.
		this.surfaceHolder = null;
		mediaPlayer.setSurface(surface);
	}

	public void setBufferingListener(OnBufferingUpdateListener bufferingListener) {
		// Kept in the field so the next player gets it too, and applied at once if a player
		// exists.
		this.bufferingListener = bufferingListener;
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(this.bufferingListener);
		}
	}

	public void setCompletionListener(OnCompletionListener completionListener) {
		this.completionListener = completionListener;
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(this.completionListener);
		}
	}

	public void setPreparedListener(OnPreparedListener preparedListener) {
		// No player call is needed because onPrepared reads this field each time it forwards the
		// callback.
		this.preparedListener = preparedListener;
	}

	public void setErrorListener(OnErrorListener errorListener) {
		this.errorListener = errorListener;
		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(this.errorListener);
		}
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	public void setVideoSizeListener(OnVideoSizeChangedListener videoSizeListener) {
		this.videoSizeListener = videoSizeListener;
		if (mediaPlayer != null) {
			mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
		}
	}

	public boolean isVideoMode() {
		return videoMode;
	}

	public MediaPlayer getPlayer() {
		return mediaPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Marked before forwarding so the client's listener can already query position and
		// duration.
		prepared = true;
		if (this.preparedListener != null) {
			this.preparedListener.onPrepared(mp);
		}

	}

}
