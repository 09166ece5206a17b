/*
 * Base view group for one page item that lays out its children either at zoom-scaled page offsets
 * or by gravity inside its own bounds, then draws cached overlay bitmaps above them. The
 * constructor registers for network updates, builds this item's own layout params and optional
 * icon, then hands the page's children to PageItemLoader. Network changes dispatch to loadOnline
 * or loadOffline. Those hooks, the primary and secondary loads and stopPlayback each run in a
 * wrapper that hides the view on ViewException. showChildren and scheduleDelayedTask start timers,
 * stopAll cancels them recursively, and detaching unregisters the observer and drops page, spots
 * and the bitmap cache.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdaro.visor.views.R;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.broadcastreceiver.NetworkObservable;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.pageitems.ViewException;
import com.galdaro.visor.xml.objects.PageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

/**
 *Clase encargada de generar la {@link View} correspondientes a los PageItem
 *
 */
public abstract class PageItemView<T extends PageItem> extends ViewGroup implements TouchGestureListener, Observer {

    /**
     * Scale host received from the constructor; its zoom, base scale and fit scale drive
     * measuring, layout, overlay drawing and offset scaling.
     */
    protected ViewPagerPageHost pageScale;
    /**
     * Host built around this view and passed to PageItemLoader for the children, while pageScale
     * is the host this item itself was given.
     */
    protected ViewPagerPageHost zoomState = new PageItemViewContext(this);
    public T page;
    public GestureDetectorCompat gestureDetector;
    protected ImageView imageView;

    private Handler delayHandler;
    /**
     * Posted by scheduleDelayedTask after the page's start delay, and cancelled with the handler's
     * callbacks in stopAll and on detach.
     */
    private Runnable delayedTask = new PageItemRunnable(this);

    /**Imágenes estáticas que se dibujan sobre la vista*/
    private ArrayList spots = new ArrayList(0);
    
    /**
     * Bitmaps keyed by file name, so several addSpot calls with the same file load the drawable
     * only once.
     */
    private HashMap bitmapCache = new HashMap(0);
    
    /**
     * Reused for every overlay in dispatchDraw instead of allocating a matrix per bitmap.
     */
    Matrix matrix = new Matrix();

    /**
     * Indica si este elementa han sido arrancados temporizadores
     * */
    protected boolean childrenStarted;

    /**
     * The constructor's zoomState argument is stored as pageScale. page must be assigned before
     * initLayout, which reads its region and icon settings.
     */
    protected PageItemView(Context context, T page, ViewPagerPageHost zoomState) {
        super(context);
        // Paired with removeNetworkObserver in onDetachedFromWindow; updates arrive through
        // update().
        VisorApp.getInstance().addNetworkObserver(this);
        pageScale = zoomState;
        this.page = page;
        // Fed from onTouchEvent; the listener is given this view.
        gestureDetector = new GestureDetectorCompat(getContext(), new PageItemGestureListener(this));
        initLayout(context);
        PageItemLoader.addItemsToView(PageItemView.this, page.getChildren(), this.zoomState);
        // Cleared so the first showChildren call schedules the children's timers.
        childrenStarted = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // There are two placement modes. Children with PageIndexLayoutParams are positioned by
        // gravity inside this view. Every other visible child must carry PageOffsetLayoutParams,
        // since it is cast without a check.
        final int count = getChildCount();
        int left, top, right, bottom;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                if (child.getLayoutParams() instanceof PageIndexLayoutParams) { // this means its a view positioned using gravity
                    PageIndexLayoutParams lp = (PageIndexLayoutParams) child.getLayoutParams();

                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    // Right-gravity example: bounds 200 wide, no padding, a child 40 wide and
                    // rightMargin 5 give childLeft 200 - 40 - 5 = 155.
                    final int width = r - l - getPaddingRight();
                    final int height = b - t - getPaddingTop();

                    int childLeft = getPaddingLeft();
                    int childTop = getPaddingTop();

                    // A childGravity of -1 skips gravity handling. The child starts at the padding
                    // corner, and its measured width and height are used directly as the right and
                    // bottom coordinates.
                    if (lp.childGravity != -1) {
                        // childGravity holds Gravity flags. Gravity.CENTER sets both centre bits, so
                        // it matches both centre cases below.
                        final int gravity = lp.childGravity & Gravity.VERTICAL_GRAVITY_MASK;

                        final int hGravity = lp.childGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

                        switch (hGravity) {
                            case Gravity.LEFT:
                                childLeft = getPaddingLeft() + lp.leftMargin;
                                break;
                            case Gravity.RIGHT:
                                childLeft = width - childWidth - lp.rightMargin;
                                break;
                            case Gravity.CENTER_HORIZONTAL:
                                // Centre example: width 200, no padding, a child 40 wide and no
                                // margins give 0 + (200 - 0 - 40) / 2 = 80, so the child spans 80
                                // to 120.
                                childLeft = getPaddingLeft() + (width - getPaddingLeft() - childWidth) / 2 + lp.leftMargin - lp.rightMargin;
                                break;
                            // Unrecognised horizontal bits fall back to left placement; the
                            // vertical switch likewise falls back to top.
                            default:
                                childLeft = getPaddingLeft() + lp.leftMargin;
                                break;
                        }
                        switch (gravity) {
                            case Gravity.CENTER_VERTICAL:
                                childTop = getPaddingTop() + (height - getPaddingTop() - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
                                break;
                            case Gravity.TOP:
                                childTop = getPaddingTop() + lp.topMargin;
                                break;
                            case Gravity.BOTTOM:
                                childTop = height - childHeight - lp.bottomMargin;
                                break;
                            default:
                                childTop = getPaddingTop() + lp.topMargin;
                                break;
                        }

                        left = childLeft;
                        top = childTop;
                        right = childLeft + childWidth;
                        bottom = childTop + childHeight;
                    } else {
                        left = childLeft;
                        top = childTop;
                        right = childWidth;
                        bottom = childHeight;
                    }
                } else {
                    PageOffsetLayoutParams lp = (PageOffsetLayoutParams) child.getLayoutParams();
                    // Offsets were already multiplied by the base scale in addView, so the final
                    // position is raw offset times base scale times zoom. For example, a stored
                    // offsetX of 100 at zoom 1.5 gives left 150, and a width of 40 gives right 150
                    // + 60 = 210.
                    left = (int) (lp.offsetX * pageScale.getZoom());
                    top = (int) (lp.offsetY * pageScale.getZoom());
                    bottom = (int) (top + lp.height * pageScale.getZoom());
                    right = (int) (left + lp.width * pageScale.getZoom());
                }
                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes this view from its own specs first, then measures each child that is not GONE.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = child.getLayoutParams();

                int childWidthMeasureSpec;
                int childHeightMeasureSpec;


                // Width 0 is treated like FILL_PARENT and gets the parent's spec unchanged, and
                // WRAP_CONTENT is unconstrained. Any other size becomes exact after zoom, so 40 at
                // zoom 2 measures exactly 80.
                if (lp.width == LayoutParams.FILL_PARENT || lp.width == 0) {
                    childWidthMeasureSpec = widthMeasureSpec;
                } else if (lp.width == LayoutParams.WRAP_CONTENT) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (lp.width * pageScale.getZoom()), MeasureSpec.EXACTLY);
                }

                if (lp.height == LayoutParams.FILL_PARENT || lp.height == 0) {
                    childHeightMeasureSpec = heightMeasureSpec;
                } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (lp.height * pageScale.getZoom()), MeasureSpec.EXACTLY);
                }
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the overlay bitmaps appear above them.
        super.dispatchDraw(canvas);
        // After detach, page is null, so this return also keeps the loop away from the cleared
        // spots list. Overlays are drawn only when the page reports static children.
        if (page == null || page.getStaticChildren().isEmpty()) {
            return;
        }
        // save and restore keep the overlay scale from leaking into later drawing.
        canvas.save();

        // addSpot stored positions multiplied by base scale times fit scale. Scaling by zoom /
        // fitScale therefore places them at raw position times base scale times zoom, matching the
        // offset children, and the bitmaps scale the same way.
        canvas.scale(pageScale.getZoom() / pageScale.getFitScale(), pageScale.getZoom() / pageScale.getFitScale());
        Iterator i = spots.iterator();
        while (i.hasNext()) {
            PageBitmapOverlay pageBitmapOverlay = (PageBitmapOverlay) i.next();
            matrix.setTranslate(pageBitmapOverlay.x, pageBitmapOverlay.y);
            canvas.drawBitmap(pageBitmapOverlay.bitmap, matrix, null);
        }
        canvas.restore();
    }

    /**
     * Cada {@link PageItemView} guarda los valores de la posición y dimensiones de la {@link View}
     * */
    @Override
    public void addView(View child) {
        // Only offset-positioned children are rescaled. The params object is changed in place, so
        // adding a child again with the same params scales it twice.
        if (child.getLayoutParams() instanceof PageOffsetLayoutParams) {
            float adjustedScale = 1f;
            // Factor 1 when no scale host is set.
            if (pageScale != null) {
                adjustedScale = pageScale.getBaseScale();
            }
            PageOffsetLayoutParams params = ((PageOffsetLayoutParams) child.getLayoutParams());
            params.offsetX *= adjustedScale;
            params.offsetY *= adjustedScale;
            params.width *= adjustedScale;
            params.height *= adjustedScale;
            child.setLayoutParams(params);
        }
        super.addView(child);
    }

    /**A partir del {@link PageBitmapOverlay} obtiene la posición aplicando un factor de escala*/
    public void addSpot(Rect fr, int position, String fileName) {
        PageBitmapOverlay spot = new PageBitmapOverlay();
        spot.bitmap = (Bitmap) bitmapCache.get(fileName);
        // Cache lookup comes first. A miss loads the file, which must yield a BitmapDrawable for
        // the cast to succeed, and stores its bitmap.
        if (spot.bitmap == null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourceHelper.loadDrawable(getContext(), fileName, ResourceKind.ISSUE);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            spot.bitmap = bitmap;
            bitmapCache.put(fileName, bitmap);
        }
        // Codes match the icon codes in addImageView. Example: code 3 with fr.right 300 and a
        // bitmap 50 wide gives x 250 and y fr.top.
        switch(position) {
            case 1: // abajo a la izquierda
                spot.x = fr.left;
                spot.y = fr.bottom - spot.bitmap.getHeight();
                break;
            case 2: // arriba a la izquierda
                spot.x = fr.left;
                spot.y = fr.top;
                break;
            case 3: // arriba a la derecha
                spot.x = fr.right - spot.bitmap.getWidth();
                spot.y = fr.top;
                break;
            case 4: // centro
                spot.x = fr.exactCenterX() - spot.bitmap.getWidth() / 2.0f;
                spot.y = fr.exactCenterY() - spot.bitmap.getHeight() / 2.0f;
                break;
            default: // abajo a la derecha
                spot.x = fr.right - spot.bitmap.getWidth();
                spot.y = fr.bottom - spot.bitmap.getHeight();
        }
        // Pre-scales into the space that dispatchDraw undoes with zoom / fitScale; base 0.5 and
        // fit 2 give factor 1.
        float adjustedScale = pageScale.getBaseScale() * pageScale.getFitScale();
        spot.x *= adjustedScale;
        spot.y *= adjustedScale;
        spots.add(spot);
    }

    /**Obtiene la posición y dimensiones de {@link PageItem}*/
    protected void initLayout(Context context) {
        setTag("PageItem");
        // This item's own offset params, built from the page region; a parent PageItemView's
        // addView scales them by its base scale.
        setLayoutParams(new PageOffsetLayoutParams(page.getRegionWidth(), page.getRegionHeight(), page.getLeft(), page.getTop()));
        if (page.getShowIcon()) {
            // Square icon sized from a dimension resource.
            int iconDim =(int)context.getResources().getDimension(R.dimen.pagItemIconDim);
            addImageView(iconDim,iconDim);
        }
    }

    /**Crea un {@link ImageView} y le establece los valores de la posición*/
    protected void addImageView(int width, int height) {
        imageView = new ImageView(getContext());
        PageIndexLayoutParams params = new PageIndexLayoutParams(width, height);
        // Same position codes as addSpot, turned into Gravity flags for onLayout.
        switch (page.getIconPos()) {
            case 1:
                params.childGravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 2:
                params.childGravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 3:
                params.childGravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 4:
                params.childGravity = Gravity.CENTER;
                break;
            default:
                params.childGravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        imageView.setLayoutParams(params);
        imageView.setEnabled(false);
        ViewBackgrounds.setBackground(imageView, loadPageDrawable());
        // PageIndexLayoutParams keeps the icon out of addView's offset scaling and lets onLayout
        // place it by gravity.
        addView(imageView);
    }

    protected Drawable loadPageDrawable() {
        String iconFileName = page.getIconName();
        return ResourceHelper.loadDrawable(getContext(), iconFileName, ResourceKind.ISSUE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is read before the detector runs; an UP that the detector does not consume
        // falls through to handleTap.
        boolean isUpAnEvent = event.getAction() == MotionEvent.ACTION_UP;
        boolean result = gestureDetector.onTouchEvent(event);
        if (!result && isUpAnEvent) {
            result = handleTap();
        }
        return result;
    }

    protected boolean canInteract() {
        return true;
    }


    @Override
    public boolean onTouchDown(float x, float y) {
        return true;
    }

    protected boolean handleTap() {
        return true;
    }

    protected abstract void loadPrimary();

    void runLoadPrimary() {
        // Each run wrapper turns a ViewException from its subclass hook into a hidden view instead
        // of letting it propagate.
        try {
            loadPrimary();
        } catch (ViewException e) {
            hideOnError(e);
        }
    }

    protected abstract void loadSecondary();

    void runLoadSecondary() {
        try {
            loadSecondary();
        } catch (ViewException e) {
            hideOnError(e);
        }
    }

    protected abstract void stopPlayback();

    private void runStop() {
        try {
            stopPlayback();
        } catch (ViewException e) {
            hideOnError(e);
        }
    }

    protected abstract void loadOnline();

    private void runOnline() {
        try {
            loadOnline();
        } catch (ViewException e) {
            hideOnError(e);
        }
    }

    protected abstract void loadOffline();

    private void runOffline() {
        try {
            loadOffline();
        } catch (ViewException e) {
            hideOnError(e);
        }
    }

    /**Oculta la vista si no puede cargarla*/
    private void hideOnError(ViewException e) {
        // GONE also makes onMeasure and onLayout skip this view; the exception itself is not kept.
        setVisibility(GONE);
    }

    public void scheduleDelayedTask() {
        // Autoplay 0 means no timer. Otherwise a new Handler bound to the calling thread's looper
        // runs delayedTask after getStartAfter milliseconds.
        if (page.getAutoplay() != 0) {
            delayHandler = new Handler();
            delayHandler.postDelayed(delayedTask, page.getStartAfter());
        }
    }

    public void showChildren() {
        // Only direct PageItemView children are scheduled, with no recursion. The flag makes
        // repeat calls no-ops until stopChildren clears it.
        if (!childrenStarted) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof PageItemView) {
                    ((PageItemView) child).scheduleDelayedTask();
                }
            }
            childrenStarted = true;
        }
    }

    /**Para la ejecucion de los temporizadores*/
    public void stopAll() {
        // Order: cancel this item's pending tasks, stop nested items recursively, then run this
        // item's own stopPlayback.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        stopChildren();
        runStop();
    }

    /**Para la ejecución de los items hijos*/
    public void stopChildren() {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PageItemView) {
                ((PageItemView) child).stopAll();
            }
        }
        // Cleared so a later showChildren schedules the children again.
        childrenStarted = false;
    }

    protected abstract void reset();

    /**Accede al método de la actividad padre que inicia la reproducción*/
    protected void openPage(String pageId, boolean dual, boolean locked, EventDataPlay orgData) {
        // Passes this item's page along with the request to the activity singleton.
        IPVDualPagerActivity.getInstance().startPlayback(pageId, dual, locked, orgData, page);
    }

    /**Accede al método de la actividad padre*/
    protected void closeDualPager() {
        IPVDualPagerActivity.getInstance().toggleSlideshowPlayback();
    }

    private void onNetworkChanged(NetworkInfo info) {
        // A null NetworkInfo counts as offline.
        if(info != null && info.isConnected()) {
            runOnline();
        } else {
            runOffline();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters first so that no network callback reaches the view after page is cleared.
        // Removing the handler callbacks cancels a pending delayedTask.
        VisorApp.getInstance().removeNetworkObserver(this);
        page = null;
        spots = null;
        bitmapCache.clear();
        bitmapCache = null;
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        ViewBackgrounds.releaseCallback(getBackground());
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Updates from other observables are ignored. For NetworkObservable the data is cast to
        // NetworkInfo, which may be null.
        if (observable instanceof NetworkObservable) {
            onNetworkChanged((NetworkInfo)data);
        }
    }
}
