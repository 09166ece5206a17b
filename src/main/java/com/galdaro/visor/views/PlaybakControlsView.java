/*
 * Playback control bar inflated from playback_layout. The play/pause button alternates between the
 * callback's onReadingStarted and onReadingPaused, a seek bar and time label show progress, and
 * the replay button runs the fade animation. setMaxProgress enables the seek bar and stores the
 * maximum that updateProgress divides by, so it must come first, and setIndeterminateProgressBar
 * disables the bar again. Hiding the view with GONE resets the displayed time and progress.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdaro.visor.views.R;
import com.galdaro.visor.activities.ReaderControlCallback;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.DisplayUtils;

public class PlaybakControlsView extends RelativeLayout implements View.OnClickListener {


    private ImageView playButton;

    private TextView timeText;

    private SeekBar seekBar;

    private ImageView replayButton;

    Animation fadeAnimation;

    ReaderControlCallback controller;

    private int maxProgress;

    /**
     * Local toggle state, flipped on each play/pause click; setPlaying forces it to true.
     */
    private boolean playing;

    public PlaybakControlsView(Context context, ReaderControlCallback rController) {
        super(context);
        this.controller = rController;
        this.playing = false;
        initLayout();
        fadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_out);
        fadeAnimation.setAnimationListener(new PlaybackAnimationListener(this));
    }

    private void bindViews() {
        playButton = (ImageView)findViewById(R.id.playPauseButton);
        playButton.setOnClickListener(this);
        playButton.setImageDrawable(ResourceHelper.loadDrawable(getContext(), "play_icon.png", ResourceKind.ISSUE));
        seekBar = (SeekBar)findViewById(R.id.playbackSeekBar);
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        // Stays disabled until setMaxProgress.
        seekBar.setEnabled(false);
        replayButton = (ImageView)findViewById(R.id.playbackReplayButton);
        replayButton.setOnClickListener(this);
        timeText = (TextView)findViewById(R.id.playbackTime);
    }

    public void setMaxProgress(int p) {
        seekBar.setIndeterminate(false);
        seekBar.setEnabled(true);
        maxProgress = p;
    }

    public void updateProgress(int p) {
        timeText.setText("" + formatTime(p));
        seekBar.setProgress(computePercent(p,maxProgress));
    }

    public void showControls() {
        seekBar.setIndeterminate(false);
        if (getVisibility() != View.GONE) {
            startAnimation(fadeAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller = null;
    }

    public int computePercent(long actual,long total) {
        double percentCount = 0F;
        // Both values are truncated to whole seconds before dividing: 45,500 ms of 90,000 ms gives
        // 45 / 90 times 100 = 50.
        return (int)(((double)((int)(actual/1000))/(long)((int)(total/1000))) * 100);
    }

    /**Establece el layout del control bar*/
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.playback_layout,this, true);

        int w;
        // Bar width is the display width capped at 450 px. The bar has a fixed 40 px height and a
        // 10 px top margin, and is top-centred in a RelativeLayout parent.
        if (DisplayUtils.getDisplayWidth() <= 450) {
            w = DisplayUtils.getDisplayWidth();
        } else {
            w = 450;
        }
        LayoutParams params = new LayoutParams(w, 40);
        params.setMargins(0, 10, 0, 0);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(CENTER_HORIZONTAL);
        setLayoutParams(params);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.playback_layout_background));

        // Must follow inflate, since bindViews looks up the inflated children by id.
        bindViews();
    }

    /**Formatea el tiempo como h:mm:ss*/
    private String formatTime(long millis) {
        // Example: 3,725,000 ms gives 1 h, 2 min and 5 s, formatted as 1:2:05. Minutes are not
        // zero-padded, and the hour part is omitted below one hour, so 65,000 ms gives 1:05.
        int hours = (int)(millis / (1000*60*60));
        int minutes = (int)((millis%(1000*60*60))/(1000*60));
        int seconds = (int)(((millis%(1000*60*60))%(1000*60))/1000);
        String prettyTime = hours > 0 ? hours + ":" : "";
        prettyTime += minutes + ":";
        if (seconds < 10) {
                prettyTime += "0" + seconds;
        } else {
                prettyTime += "" + seconds;
        }
        return prettyTime;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            resetProgress();
        }
        super.setVisibility(visibility);
    }

    public void resetProgress() {
        timeText.setText("0:00");
        seekBar.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playPauseButton:
                if (playing) {
                    controller.onReadingPaused();
                } else {
                    controller.onReadingStarted();
                }
                // Flips after either callback, so the next click calls the other one.
                playing = !playing;
                break;
            case R.id.playbackReplayButton:
                showControls();
                break;
        }
    }

    public void setPlaying() {
        playing = true;
    }

    public void setIndeterminateProgressBar() {
        seekBar.setIndeterminate(true);
        seekBar.setEnabled(false);
    }
}
