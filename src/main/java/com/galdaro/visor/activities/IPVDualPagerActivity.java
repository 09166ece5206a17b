/*
 * Hosts the issue reader. onCreate sets up a full-screen translucent window, limits downloads to
 * one thread and restores flow state, then hands the rest of loading to an OrientationTask thread;
 * postToUi is the way back onto the main thread. PlayMediaService is bound in onStart and unbound
 * in onDestroy, and startPlayback registers this activity as the MediaPlayer listener.
 * progressUpdater is posted on prepare and removed on stop, completion, error and configuration
 * change. The static flags firstVisit and backPressed are shared across reader instances and
 * decide when the issue and page visit metrics are opened and closed.
 */
package com.galdaro.visor.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galdaro.visor.R;
import com.galdaro.visor.activities.v14.VideoPlayerFullScreen14;
import com.galdaro.visor.activities.v8.VideoPlayerFullScreen8;
import com.galdaro.visor.ads.AdSessionManager;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.broadcastreceiver.NetworkObservable;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.fragments.ReaderFragment;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.IssueContext;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.eventdata.EventDataWhat;
import com.galdaro.visor.navigation.TileRenderer;
import com.galdaro.visor.security.EncryptionMode;
import com.galdaro.visor.services.PlayMediaService;
import com.galdaro.visor.services.PlaybackListener;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.PreferencesHelper;
import com.galdaro.visor.views.PageNavigator;
import com.galdaro.visor.views.PlaybakControlsView;
import com.galdaro.visor.views.ReaderJournal;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.PageItem;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class IPVDualPagerActivity extends MetricFragmentActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, Observer {

    private static final String logTag = IPVDualPagerActivity.class.getName();

    /**
     * Static and shared with other classes; it is null until the service connection supplies it,
     * and the lifecycle callbacks here check for null before using it.
     */
    public static PlayMediaService playService;

    /**
     * Latest reader created; onDestroy clears it only while it still points at that instance, so
     * destroying an older reader does not wipe a newer one.
     */
    private static IPVDualPagerActivity instance;
    /**
     * Static, so it outlives each activity. While true, the next onResume opens the issue and page
     * visit metrics and onDestroy closes them; onBackPressed sets it back to true.
     */
    private static boolean firstVisit = true;
    /**
     * Set by onBackPressed, read in onPause to pop the flow context, and cleared on every
     * onResume.
     */
    private static boolean backPressed = false;

    Handler handler = new Handler();
    /**
     * Posted on this handler in onPrepared; every path that stops or resets playback removes it
     * again.
     */
    Runnable progressUpdater = new ReaderUpdateTask(this);

    private ServiceConnection playServiceConnection = new ReaderServiceConnection(this);
    private ReaderControlCallback controlsCallback = new ReaderPageListener(this);
    private PlaybackListener playbackListener = new ReaderServiceCallback(this);

    public ReaderJournal journal;
    public PageNavigator fullscreenChromeClient;
    PlaybakControlsView controlsView;
    TileRenderer navigator;

    boolean fromBookstore;
    /**
     * While true, dispatchTouchEvent drops every touch; it is set when another screen is launched
     * and cleared in onResume.
     */
    private boolean touchBlocked;
    /**
     * Keeps onStop from pausing playback while a screen launched from here is in front.
     */
    private boolean waitingForResult;
    /**
     * Holds one pending result listener at a time; onActivityResult clears it after use.
     */
    private ActivityResultListener resultCallback;
    private EncryptionMode pdfSecurity;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // The ticker is removed before the service is stopped, so no progress update runs against
        // a stopped player.
        handler.removeCallbacks(progressUpdater);

        if (playService != null) {

            // When the service reports it cannot play now, the controls are reset and this
            // activity stops observing network changes before playback is stopped.
            if (!playService.isMediaActive()) {

                if (controlsView != null) {

                    controlsView.resetProgress();
                    VisorApp.getInstance().removeNetworkObserver(this);
                }
            }

            // Playback is stopped on every configuration change while the service is bound.
            playService.stopPlayback();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onCreate, so the flow context survives a recreated activity.
        VisorApp.getInstance().flowManager.saveState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate builds any views.
        if (AndroidVersion.sdkBelow9()) {

            setTheme(R.style.Theme_Reader);
        }

        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {

            fromBookstore = getIntent().getExtras().getBoolean("comeFromBookstore", false);
            // With no extra, ordinal 0 is used.
            pdfSecurity = EncryptionMode.fromOrdinal(getIntent().getExtras().getInt("pdf_security_version", 0));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageLoaderHelper.clearMemoryCache();
        // onDestroy undoes this with restoreThreadPool.
        DownloadManager.getInstance().limitToSingleThread();

        if (savedInstanceState != null) {

            // Restored before instance is set and before the config load that follows.
            VisorApp.getInstance().flowManager.restoreState(savedInstanceState);
        }

        // remember instance for reference
        instance = this;
        VisorApp.getInstance().flowSession.loadConfig(ResourceKind.ISSUE);

        // transparencia ventana
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        ReaderFragment.attach(getSupportFragmentManager());

        // el resto de la carga se ejecuta en otro hilo
        new Thread(new OrientationTask(this)).start();
    }

    /**
     * Runs ReaderInitTask with the loaded items on the main thread, since OrientationTask runs on
     * a background thread.
     */
    void postToUi(IssueItems flowItems) {

        runOnUiThread(new ReaderInitTask(this, flowItems));
    }

    public static IPVDualPagerActivity getInstance() {

        return instance;
    }

    /**
     * Dereferences instance, so it is only valid between a reader's onCreate and onDestroy.
     */
    public static TileRenderer getFlowController() {

        return instance.navigator;
    }

    public EncryptionMode getPdfSecurity() {

        return pdfSecurity;
    }

    // EVENTOS DE MEDICION

    private void sendVisitIssueStart() {

        MetricEvent event = MetricManager.getInstance().createEvent(EventType.VISITISSUESTART);
        event.setPubCtx(VisorApp.getFlowContext().getPageState());
        event.notifyCallback();
    }

    private void sendVisitEnd() {

        // Finishes the VISITISSUEEND event that sendVisitIssueEnd parked, stamping its end time
        // now. sendVisitIssueEnd must therefore have run earlier in the same visit.
        MetricEvent pendingEventEnd = MetricManager.getInstance().takePending("visiteventend");
        Date now = new Date();
        pendingEventEnd.getTimeCtx().setEnd(now);
        pendingEventEnd.notifyCallback();
        AnalyticsEvents.flushReadIssue();

        AnalyticsEvents.stopAll();
    }

    /**
     * Only creates the issue-end event and parks it under "visiteventend"; sendVisitEnd sends it
     * when the visit closes. It also starts the read-issue analytics timer.
     */
    private void sendVisitIssueEnd() {

        PubContext pubContext = VisorApp.getFlowContext().getPageState();
        MetricEvent visiteventEnd = MetricManager.getInstance().createEvent(EventType.VISITISSUEEND);
        visiteventEnd.setPubCtx(pubContext);
        MetricManager.getInstance().putPending("visiteventend", visiteventEnd);

        AnalyticsEvents.startReadIssue(pubContext);
    }

    /**
     * Closes the page visit that sendVisitPageEvent opened. The metric is sent only if it is still
     * pending, but the read-page analytics are updated and flushed in either case.
     */
    public static void sendPageVisitSummary() {

        // page under course ... when exiting
        MetricEvent metricEvent = MetricManager.getInstance().takePending(EventType.VISITPAGE.getEventName());

        if (metricEvent != null) {

            metricEvent.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
            metricEvent.setIssueCtx(VisorApp.getInstance().flowManager.getContext().getActionLog());
            Date now = new Date();
            metricEvent.getTimeCtx().setEnd(now);
            metricEvent.notifyCallback();
        }

        PubContext pageState = VisorApp.getFlowContext().getPageState();
        IssueContext actionLog = VisorApp.getFlowContext().getActionLog();

        AnalyticsEvents.updateReadPage(pageState, actionLog);
        AnalyticsEvents.flushReadPage();

        // Category flushing needs a page (background images go out from each button); without one the
        // summary still goes out but those are skipped.
        if (actionLog.getPage() != null) {

            AnalyticsEvents.flushArticleCategories(actionLog);

        } else {

            Logger.logWtf(logTag, "Error en el sendEventVisitPage : issueCtx.getPage() es null");
        }
    }

    /**
     * Opens a page visit. The VISITPAGE event is parked under its event name until
     * sendPageVisitSummary completes it with the page context and end time.
     */
    public static void sendVisitPageEvent(String type) {

        MetricEvent visitpage = MetricManager.getInstance().createEvent(EventType.VISITPAGE);
        visitpage.setEventData(new EventDataWhat(type));
        MetricManager.getInstance().putPending(EventType.VISITPAGE.getEventName(), visitpage);

        AnalyticsEvents.startReadPage();
    }

    @Override
    protected void onStart() {

        super.onStart();

        // bind media playback service
        Intent playIntent = new Intent(this, PlayMediaService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. playService stays null until
        // the connection callback arrives.
        bindService(playIntent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {

        super.onPause();

        PubContext pageState = VisorApp.getFlowContext().getPageState();
        IssueContext actionLog = VisorApp.getFlowContext().getActionLog();

        // Runs on every pause, including rotation, so the read-page data is current and the
        // read-issue timer is stopped.
        AnalyticsEvents.updateReadPage(pageState, actionLog);

        AnalyticsEvents.stopReadIssue();

        // The flow context is popped only when the user leaves by back and the reader was opened
        // from the bookstore.
        if (backPressed && fromBookstore) {

            VisorApp.getFlowManager().popContext();
        }
    }

    @Override
    protected void onResume() {

        touchBlocked = false;
        waitingForResult = false;
        // Reset before super.onResume, so touches work again and playback pausing applies as soon
        // as the user is back.
        backPressed = false;

        super.onResume();

        AdSessionManager.showScheduledInterstitial(this);

        FlowContext context = VisorApp.getInstance().flowManager.getContext();
        com.a.a.b_2.a("IPVDualPagerActivity [ " + DisplayUtils.getOrientationName() + " ] ISSUE ( " + context.getCurrentItemId() + " ): " + context.getIssuePath());

        // On the first resume of a visit, the issue start is sent at once, the issue end is
        // parked, and a "normal" page visit is opened. Clearing the flag stops rotations or
        // returns from other screens from repeating them.
        if (firstVisit) {

            sendVisitIssueStart();

            sendVisitIssueEnd();

            sendVisitPageEvent("normal");

            firstVisit = false;
        }
    }

    @Override
    protected void onStop() {

        handler.removeCallbacks(progressUpdater);

        // pause playback unless another activity was launched from here
        if (playService != null && playService.isPlayingNow() && !waitingForResult) {

            playService.pausePlayback();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // True here only after onBackPressed has reset it, or if the reader was never resumed. A
        // destroy caused by rotation leaves it false, so no summary is sent.
        if (firstVisit) {

            // page under course ... when exiting
            sendPageVisitSummary();

            // global reader
            sendVisitEnd();
        }

        // unbind playback service
        unbindService(playServiceConnection);

        // Only this instance is cleared, not one created after it.
        if (instance == this) {

            instance = null;
        }

        DownloadManager.getInstance().restoreThreadPool();

        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {

        // Runs when the user leaves by their own action, such as Home. The position is saved and
        // any pending "visitnavigator" event is closed with its end time.
        super.onUserLeaveHint();

        saveNavigationState();

        MetricEvent pendingEvent = MetricManager.getInstance().takePending("visitnavigator");

        if (pendingEvent != null) {

            Date now = new Date();
            pendingEvent.getTimeCtx().setEnd(now);
            pendingEvent.notifyCallback();
        }
    }

    /**
     * Persists the current flow key, status and position, so reading can continue from there
     * later.
     */
    public static void saveNavigationState() {

        FlowContext flowContext = VisorApp.getInstance().flowManager.getContext();
        PreferencesHelper.savePosition(flowContext.getFlowKey(), flowContext.getStatus(), flowContext.getPosition());
    }

    @Override
    public void onBackPressed() {

        // If a full-screen view is open, back only closes it and the reader stays.
        if (fullscreenChromeClient != null) {

            fullscreenChromeClient.onBackPressed();

        } else {

            // save current position
            saveNavigationState();
            // navigator must already be set up by the init task at this point.
            navigator.destroy();

            MetricEvent pendingEvent = MetricManager.getInstance().takePending("visitnavigator");

            if (pendingEvent != null) {

                Date now = new Date();
                pendingEvent.getTimeCtx().setEnd(now);
                pendingEvent.notifyCallback();
            }

            // Resetting firstVisit makes onDestroy send the visit summary and lets the next reader
            // reopen the visit metrics; backPressed lets onPause pop the bookstore context.
            firstVisit = true;
            backPressed = true;

            super.onBackPressed();
        }
    }

    /**
     * The controls have four cases. If they are missing and display is true, they are created and
     * added to the journal. If they exist and display is true, they are shown with an
     * indeterminate bar. If they exist and display is false, they are hidden. If they are missing
     * and display is false, nothing changes.
     */
    public void startPlayback(String media, boolean display, boolean autoplay, EventDataPlay evdPlay, PageItem pageItem) {

        // add playback controls to the screen if missing
        if (controlsView == null && display) {

            controlsView = new PlaybakControlsView(this, controlsCallback);
            journal.addView(controlsView);

        } else if (controlsView != null && display) {

            controlsView.setIndeterminateProgressBar();
            controlsView.setVisibility(View.VISIBLE);

        } else if (controlsView != null && !display) {

            controlsView.setVisibility(View.GONE);
        }

        if (progressUpdater != null) {

            // The ticker is stopped before the service is reset, so no update reads a player that
            // is changing state.
            handler.removeCallbacks(progressUpdater);
        }

        // When display is requested but playback cannot run now, the service is paused instead of
        // stopped.
        if (!playService.isMediaActive() && display) {

            playService.pausePlayback();

        } else {

            playService.stopPlayback();
        }

        // This activity is passed as the player listeners, so the prepared, completion, error and
        // video-size callbacks arrive here. Looping follows autoplay.
        playService.prepareWithUrl(media, this, this, this, this, evdPlay, pageItem);
        playService.setStopListener(playbackListener);
        playService.setLooping(autoplay);
    }

    /**
     * Works in whole seconds and truncates. For example, 50 percent of 12345 ms gives 12 s times
     * 0.5, which is 6, so the result is 6000. A duration under 1000 always gives 0.
     */
    int percentToMillis(int percent, int duration) {

        int seconds = (duration / 1000);

        double multiplier = percent / 100.0;
        double buffer = seconds * multiplier;

        int secValue = (int) buffer;
        return (secValue * 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // Playback starts as soon as the media is prepared. The ticker and the maximum progress
        // are set only when controls exist.
        playService.resumePlayback();

        if (controlsView != null) {

            handler.post(progressUpdater);
            controlsView.setMaxProgress(playService.getDuration());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        handler.removeCallbacks(progressUpdater);
        playService.resetPlayer();

        if (controlsView != null) {

            // Controls are reset and the network observer is dropped only when controls were
            // created.
            controlsView.resetProgress();
            VisorApp.getInstance().removeNetworkObserver(this);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * If media is playing, it is stopped. Otherwise only the ticker is stopped and the visible
     * controls are reset. update calls this on network notices.
     */
    public void toggleSlideshowPlayback() {

        if (playService.isPlayingNow()) {

            playService.stopPlayback();

        } else {

            handler.removeCallbacks(progressUpdater);

            if (controlsView != null && controlsView.getVisibility() != View.GONE) {

                controlsView.resetProgress();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // Keeps the video's aspect ratio across the surface's width, taken from the frame's right
        // edge. For example, 1280x720 on a surface 1080 wide gives 0.5625 × 1080 = 607.5, which
        // becomes a height of 607.
        float aspectRatio = (float) height / width;
        float scaledHeight = aspectRatio * playService.getSurfaceHolder().getSurfaceFrame().right;

        playService.getSurfaceHolder().setFixedSize(playService.getSurfaceHolder().getSurfaceFrame().right, (int) scaledHeight);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // The ticker is stopped, the controls hidden and the player reset only when controls
        // exist. Returning false makes MediaPlayer call onCompletion as well.
        if (controlsView != null) {

            handler.removeCallbacks(progressUpdater);
            controlsView.setVisibility(View.GONE);
            playService.resetPlayer();
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return touchBlocked ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public void startActivity(Intent intent) {

        touchBlocked = true;
        waitingForResult = true;

        // Playback is stopped when leaving for any screen except the fullscreen video players.
        String started = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (playService != null && !started.equals(VideoPlayerFullScreen8.class.getName()) && !started.equals(VideoPlayerFullScreen14.class.getName())) {

            playService.stopPlayback();
        }

        super.startActivity(intent);
    }

    /**
     * Setting waitingForResult keeps playback running through onStop while the launched screen is
     * in front.
     */
    public void startActivityForResultWithCallback(Intent intent, int typeCode, ActivityResultListener callback) {

        resultCallback = callback;
        waitingForResult = true;
        startActivityForResult(intent, typeCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are expected only for requests started through
        // startActivityForResultWithCallback. The callback is cleared after its single use.
        resultCallback.onActivityResult(requestCode, resultCode, data);
        resultCallback = null;
    }

    @Override
    public void update(Observable observable, Object data) {

        // Only NetworkObservable notices are handled; any other observable is ignored.
        if (observable instanceof NetworkObservable) {

            toggleSlideshowPlayback();
        }
    }
}
