/*
 * Shows a slide show page item as a pager of slides, either embedded in a page or full screen. The
 * constructor reads the slide count, id, delay and transition from the SlideShow and builds the
 * pager and adapter through initPager. loadPrimary then records a metric event and either resumes
 * the Ken Burns animation or applies a transition and posts a SlideAdvancer on a Handler after the
 * start delay. stopPlayback and onDetachedFromWindow cancel that posting through stopAutoAdvance.
 * Package helpers (SlidePager, SlideTouchListener, SlidePageChangeListener, SlideAdvancer) read
 * the package-private fields handler, interval, pager, embedded, photoCount and startIndex.
 */
package com.galdaro.visor.views.pageitems.slideshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galdaro.visor.activities.IPVSlideShowFullScreen;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataSlideshow;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.views.CustomViewPager;
import com.galdaro.visor.views.PageIndexLayoutParams;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewDirection;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.adapters.SlidePagerAdapter;
import com.galdaro.visor.views.pageitems.slideshow.transformers.DissolveTransformer;
import com.galdaro.visor.views.pageitems.slideshow.transformers.FadeTransformer;
import com.galdaro.visor.views.pageitems.slideshow.transformers.FlipTransformer;
import com.galdaro.visor.views.pageitems.slideshow.transformers.SwipeDownTransformer;
import com.galdaro.visor.views.pageitems.slideshow.transformers.SwipeRightTransformer;
import com.galdaro.visor.views.pageitems.slideshow.transformers.SwipeUpTransformer;
import com.galdaro.visor.xml.objects.DisplayMode;
import com.galdaro.visor.xml.objects.SlideShow;
import com.galdaro.visor.xml.objects.TransitionEffect;

@SuppressLint("ViewConstructor")
public class IPVSlideShowView extends PageItemView {
    /**
     * Created in loadPrimary only for non-Ken-Burns shows and null before that, which is why
     * stopAutoAdvance checks it; SlideAdvancer reposts itself on it.
     */
    Handler handler;
    /**
     * Delay in milliseconds between automatic advances, replaced by getDelayMs in the constructor;
     * SlideAdvancer waits this plus 500.
     */
    int interval = 1000;

    // Whether this slide show is shown embedded in a page rather than full screen.
    boolean embedded = true;

    /**
     * Set in the constructor for an embedded slide show with the KENBURNS effect, before the
     * adapter is built with this value.
     */
    private boolean kenBurns = false;
    CustomViewPager pager;
    /**
     * Used as the modulus that maps a looping pager position back to a slide index.
     */
    int photoCount;
    /**
     * Holds the slide show id, which trackPage reports as its issue index.
     */
    int startIndex;
    // Adapter for the pager showing slides
    private SlidePagerAdapter adapter;

    public IPVSlideShowView(Context context, SlideShow slideShow, ViewPagerPageHost host, boolean embedded) {
        super(context, slideShow, host);
        this.photoCount = slideShow.getSlides().size();
        this.startIndex = slideShow.getId();

        this.embedded = embedded;
        // In full screen with the show icon enabled, the inherited imageView is hidden.
        if (!this.embedded && slideShow.getShowIcon()) {
            imageView.setVisibility(GONE);
        }
        interval = slideShow.getDelayMs();
        // Must be set before initPager, because the adapter is built with this flag.
        kenBurns = this.embedded && AndroidVersion.sdkAtLeast11()
                && slideShow.getTransition() == TransitionEffect.KENBURNS;
        initPager();
    }

    void initPager() {
        // Touch on the pager is enabled only when autoplay is enabled.
        pager = new SlidePager(this, getContext(), ((SlideShow) page).isAutoPlayEnabled());
        pager.setDuration(500);
        pager.setLayoutParams(new PageIndexLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        pager.setOnTouchListener(new SlideTouchListener(this));
        pager.setOnPageChangeListener(new SlidePageChangeListener(this));
        adapter = new SlidePagerAdapter(((SlideShow) page).getSlides(), ((SlideShow) page).getLoop(), embedded, kenBurns);
        pager.setAdapter(adapter);
        // Index 0 puts the pager beneath any other children of this view.
        addView(pager, 0);
    }

    /**
     * Called from loadPrimary only on SDK 11 or later. Effects without a case, including
     * SWIPE_LEFT used for every full-screen show, leave the pager's current transformer in place;
     * KENBURNS only sets the flag here.
     */
    void applyTransition() {
        // Always use swipe left transition for fullscreen slide shows
        TransitionEffect transitionEffect = embedded ? ((SlideShow) page).getTransition()
                : TransitionEffect.SWIPE_LEFT;
        switch (transitionEffect) {
            case FLIP:
                // Turn off child clipping on this view and on the pager
                setClipChildren(false);
                pager.setClipChildren(false);
                pager.setPageTransformer(true, new FlipTransformer());
                break;
            case DISSOLVE:
                pager.setPageTransformer(true, new DissolveTransformer());
                break;
            case FADE:
                // The black background shows through while both fading pages are partly
                // transparent.
                pager.setBackgroundColor(Color.BLACK);
                pager.setPageTransformer(true, new FadeTransformer());
                break;
            case SWIPE_DOWN:
                pager.setMoveType(ViewDirection.TOP_BOTTOM);
                pager.setPageTransformer(true, new SwipeDownTransformer());
                break;
            case SWIPE_UP:
                pager.setMoveType(ViewDirection.BOTTOM_TOP);
                pager.setPageTransformer(true, new SwipeUpTransformer());
                break;
            case SWIPE_RIGHT:
                pager.setMoveType(ViewDirection.LEFT_RIGHT);
                pager.setPageTransformer(true, new SwipeRightTransformer());
                break;
            case KENBURNS:
                kenBurns = true;
                break;
        }
    }

    public void setCurrentPhoto(int photoIndex) {
        pager.setCurrentItem(photoIndex);
    }

    public void trackPage(int issueIndex, int pageIndex, int pageCount) {
        MetricEvent event = MetricManager.getInstance().createEvent(EventType.SLIDESHOW);
        event.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
        event.setIssueCtx(VisorApp.getInstance().flowManager.getContext().getActionLog());
        // Maps a looping position back to a slide index when the current pager item is at or past
        // photoCount, e.g. 5 slides and position 7 give 2. The autoplay flag is true for any
        // nonzero getAutoplay value.
        int adjustedPageIndex = (((SlideShow) page).getLoop() && pager.getCurrentItem() >= pageCount) ? pageIndex % pageCount : pageIndex;
        event.setEventData(new EventDataSlideshow(String.valueOf(issueIndex),
                String.valueOf(adjustedPageIndex), String.valueOf(pageCount),((SlideShow) page).getAutoplay() != 0));
        event.notifyCallback();
    }

    @Override
    protected void loadOnline() {
    }

    @Override
    protected void loadPrimary() {
        // Loading reports the first slide, index 0.
        trackPage(startIndex, 0, photoCount);
        if (kenBurns) {
            // Only when the pager has been created
            if (pager != null)
                adapter.resumeKenBurns();
        }
        else {
            if (AndroidVersion.sdkAtLeast11()) {
                applyTransition();
            }

            // Start the slide animation
            handler = new Handler();
            // The first advance waits getStartAfter; SlideAdvancer then schedules each later one
            // itself.
            handler.postDelayed(new SlideAdvancer(this), ((SlideShow) page).getStartAfter());
        }
    }

    // Stop animating the slide show frames on unload.
    @Override
    public void stopPlayback() {
        if (kenBurns) {
            adapter.pauseKenBurns();
        }
        else {
            // Auto-advance is cancelled before the pager is moved, so a pending SlideAdvancer
            // can't move it again.
            stopAutoAdvance();
            // Go back to the first slide without looping, then restore the looping setting
            adapter.setInfinite(false);
            adapter.notifyDataSetChanged();
            pager.setCurrentItem(0, false);
            adapter.setInfinite(((SlideShow) page).getLoop());
            adapter.notifyDataSetChanged();
        }
    }

    void stopAutoAdvance() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Ends a fake drag still in progress, so the pager is not left mid-drag after its
            // callbacks are removed.
            synchronized (pager) {
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Callbacks stop first so no SlideAdvancer runs against a pager whose adapter is removed;
        // the adapter is detached before its slides are released.
        stopAutoAdvance();
        pager.setAdapter(null);
        adapter.releaseSlides();
        adapter.notifyDataSetChanged();
        super.onDetachedFromWindow();
    }

    @Override
    public void loadSecondary() {
        // Embedded shows open the full-screen activity only in FULLSCREEN_AND_EMBEDDED mode,
        // passing the current pager item, the slide show and the flow context; a full-screen show
        // instead finishes its host activity.
        if (embedded) {
            // Launch the full screen slide show if it may also be shown full screen
            if (((SlideShow) page).getFullscreenMode() == DisplayMode.FULLSCREEN_AND_EMBEDDED) {
                Intent intent = new Intent(getContext(), IPVSlideShowFullScreen.class);
                intent.putExtra("START_PHOTO_INDEX", pager == null ? 0 : pager.getCurrentItem());
                intent.putExtra("SLIDE_SHOW", (Parcelable) page);
                intent.putExtra("PUB_CTX", VisorApp.getFlowContext().getPageState());
                intent.putExtra("ISSUE_CTX", VisorApp.getFlowContext().getActionLog());
                pageScale.getHostActivity().startActivity(intent);
            }
        }
        else {
            pageScale.getHostActivity().finish();
        }
    }

    @Override
    protected void loadOffline() {
    }


    @Override
    public boolean onTouchMove(float x, float y, float size, int touchCount) {
        return false;
    }

    @Override
    public boolean onTouchUp(float x, float y, float size, int touchCount) {
        // True only with autoplay enabled and the point inside this view's left, top, right and
        // bottom edges, with the right and bottom edges excluded.
        return ((SlideShow) page).isAutoPlayEnabled() && x >= getLeft() && x < getRight() &&
                y >= getTop() && y < getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Holds the autoplay flag; when it is false the event is neither passed to the superclass
        // nor consumed.
        boolean isInsideSlideShow = ((SlideShow) this.page).isAutoPlayEnabled();
        if (isInsideSlideShow) {
            super.onTouchEvent(event);
        }
        return isInsideSlideShow;
    }

   
    @Override
    protected void reset() {
    }

    public int getCurrentPhotoIndex() {
        // Looping pager items past the slide count wrap around, e.g. 4 slides and item 9 give
        // index 1.
        return (((SlideShow) page).getLoop() && pager.getCurrentItem() >= photoCount)
                ? pager.getCurrentItem() % photoCount : pager.getCurrentItem();
    }
    
}
