/*
 * Overlay of play/pause, seek bar, time labels and fullscreen button that attaches itself to the
 * bottom of an anchor view and drives a PlaybackControl. Showing slides it in with a translationY
 * animation and starts handler message 2, which refreshes progress every second while playing. A
 * delayed message 1 slides it back out. The package's listener classes read its package-private
 * fields and call updateProgress, formatTime and showWithTimeout, so those fields are state shared
 * across the package.
 */
package com.galdaro.visor.views.pageitems.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.galdaro.visor.R;
import com.galdaro.visor.views.PageIndexLayoutParams;

import java.util.Formatter;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class VideoControllerView extends RelativeLayout {
	private ImageButton playPauseButton;
	private ImageButton fullscreenButton;
	/**
	 * Tracked here rather than through View visibility, because hide only moves the view below its
	 * own height and leaves it laid out.
	 */
	boolean visible;
	private SeekBar seekBar;
	private TextView durationView;
	private ViewGroup anchorView;
	PlaybackControl playbackControl;
	Handler handler = new ControllerMessageHandler(this);
	TextView currentTimeView;
	private FullscreenMode mode;
	/**
	 * Set by SeekBarListener during a drag; while true, updateProgress leaves the bar alone and
	 * hide does nothing.
	 */
	boolean dragging;
	private OnClickListener playPauseListener = new PlayPauseClickListener(this);

	private OnClickListener fullscreenListener = new FullscreenClickListener(this);

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);

	/**
	 * formatter writes into this builder, so formatTime clears it before each use.
	 */
	private StringBuilder formatBuilder = new StringBuilder();
	private Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
	/**
	 * Mirrors setEnabled; every listener in the package checks it and ignores input while it is
	 * false.
	 */
	boolean enabled;

	public VideoControllerView(Context context, ViewGroup anchorView,
			FullscreenMode mode, PlaybackControl playbackControl) {
		super(context);
		this.anchorView = anchorView;
		this.playbackControl = playbackControl;
		this.mode = mode;

		setupView();
		// Set after setupView, which has already added this view to the anchor.
		enabled = true;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled;
	}

	private void setupView() {
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true inflates the layout's children directly into this RelativeLayout.
		inflate.inflate(R.layout.media_controller, this, true);

		bindViews();

		ViewGroup.LayoutParams tlp;

		// The controller sits at the bottom of its anchor
		if (anchorView instanceof RelativeLayout) {
			tlp= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			((LayoutParams) tlp).addRule(ALIGN_PARENT_BOTTOM);
		} else {
			// Any other anchor gets PageIndexLayoutParams with bottom gravity for the same
			// placement.
			tlp = new PageIndexLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 
					Gravity.BOTTOM);
		}
		this.setLayoutParams(tlp);
		this.anchorView.addView(this);
	}

	private void bindViews() {
		playPauseButton = (ImageButton) findViewById(R.id.play_pause);
		playPauseButton.setOnClickListener(playPauseListener);

		seekBar = (SeekBar) findViewById(R.id.media_controller_progress);
		// A max of 1000 gives tenths of a percent; updateProgress and SeekBarListener both scale
		// by 1000.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(seekListener);

		fullscreenButton = (ImageButton) findViewById(R.id.fullscreen);
		fullscreenButton.setOnClickListener(fullscreenListener);
		fullscreenButton.setImageResource(getFullscreenIcon(mode));

		currentTimeView = (TextView) findViewById(R.id.time_current);

		durationView = (TextView) findViewById(R.id.time);
	}


	final void updatePlayPauseIcon() {
		if (playbackControl.isPlaying())
			playPauseButton.setImageResource(R.drawable.ic_media_pause);
		else
			playPauseButton.setImageResource(R.drawable.ic_media_play);
	}


	private int getFullscreenIcon(FullscreenMode mode) {
		switch (mode) {
		case EXIT_FULLSCREEN:
			return R.drawable.ic_media_fullscreen_exit;
		case START_FULLSCREEN:
		default:
			return R.drawable.ic_media_fullscreen_enter;
		}				
	}

	/**
	 * 3725000 ms gives 1:02:05, while 65000 ms gives 01:05 because the hours field is dropped when
	 * zero.
	 */
	String formatTime(long timeMs) {
		long seconds = (timeMs / 1000) % 60;
		long minutes = (timeMs / 1000 / 60) % 60;
		long hours = (timeMs / 1000 / 3600);
		// Formatter appends to the shared builder, so without this each result would contain the
		// earlier ones.
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: formatter.format("%02d:%02d", minutes, seconds).toString();
	}	

	public void hide() {
		if (visible && !dragging) {
			handler.removeMessages(2);

			// Slides the view down by its own height over 500 ms.
			ObjectAnimator.ofFloat(this, "translationY", getHeight()).setDuration(500).start();

			visible = false;
		}
	}

	final long updateProgress() {
		long position;
		if (dragging) {
			// The thumb position the user is dragging must not be overwritten, so nothing is
			// refreshed and 0 is returned.
			position = 0;
		} else {
			position = playbackControl.getCurrentPosition();
			int duration = playbackControl.getDuration();
			if (seekBar != null) {
				// Guards against dividing by zero before the player knows its length; 45000 ms of
				// 180000 ms gives progress 250.
				if (duration > 0) {
					long pos = 1000L * position / duration;
					seekBar.setProgress((int) pos);
				}
				int percent = playbackControl.getBufferPercentage();
				// The buffer percentage, 0 to 100, times 10 fits the 0 to 1000 range.
				seekBar.setSecondaryProgress(percent * 10);
			}

			if (durationView != null) {
				durationView.setText(formatTime(duration));
			}
			if (currentTimeView != null) {
				currentTimeView.setText(formatTime(position));
			}
		}
		return position;		
	}

	
	public void setDuration(long msec) {
		if (durationView != null)
			durationView.setText(formatTime(msec));
	}

	final void togglePlayPause() {
		if (playbackControl.isPlaying()) {
			playbackControl.pause();
		} else {
			playbackControl.start();
		}
		updatePlayPauseIcon();
	}


	public void show() {
		showWithTimeout(3000);
	}

	/**
	 * A timeout of 0 schedules no hide; show passes 3000.
	 */
	public void showWithTimeout(int timeout) {	
		if (!visible) {
			updateProgress();
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}


			ObjectAnimator.ofFloat(this, "translationY", 0).setDuration(500).start();

			visible = true;
		}
		updatePlayPauseIcon();

		// Message 2 refreshes the progress, message 1 hides the controller
		handler.sendEmptyMessage(2);
		Message msg = handler.obtainMessage(1);
		if (timeout != 0) {
			// Dropping any pending hide restarts the countdown, so each call extends the visible
			// time.
			handler.removeMessages(1);
			handler.sendMessageDelayed(msg, timeout);
		}		
	}

}
