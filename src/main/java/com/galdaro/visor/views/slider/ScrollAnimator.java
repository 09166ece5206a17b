package com.galdaro.visor.views.slider;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.galdaro.visor.util.Logger;

/**
 * Moves a {@link View} in any direction by translating it, with animation support.
 */
@TargetApi(11)
public class ScrollAnimator extends PositionScale {

    /**
     * Component's tag for debug.
     */
    static final String TAG =
        ScrollAnimator.class.getSimpleName();

    /**
     * Direction and opposition of the movement.
     */
    final ScrollDirection dragAxis;

    /**
     * Axis chosen for the current gesture in {@link ScrollDirection#HORIZONTAL_OR_VERTICAL} mode.
     */
    private ScrollDirection lockedAxis;

    /**
     * Animation handler.
     */
    private Handler animationHandler;

    /**
     * Current X position to avoid getter costs.
     */
    int currentX;

    /**
     * Current YPosition to avoid getter costs.
     */
    int currentY;

    /**
     * Maximum y-axis boundary {@code ScrollAnimator#setMaxY(int)}
     */
    int maxY;

    /**
     * Maximum x-axis boundary {@code ScrollAnimator#setMaxX(int)}
     */
    int maxX;

    /**
     * Minimum x-axis boundary {@code ScrollAnimator#setMinX(int)}
     */
    int minX;

    /**
     * Minimum y-axis boundary {@code ScrollAnimator#setMinY(int)}
     */
    int minY;

    /**
     * View to motion.
     */
    View view;

    ////////////////////////////// MOVE PROPERTIES

    /**
     * Translation added on each animation step.
     */
    int step;

    /**
     * Squared touch slop; smaller movements are ignored.
     */
    private int touchSlopSquared;

    /**
     * Última posición XRaw obtenida.
     */
    private float downRawX;

    /**
     * Última posición YRaw obtenida.
     */
    private float downRawY;

    /**
     * Delay in milliseconds between animation steps.
     */
    private int delayMs;

    /**
     * Minimum fling velocity.
     */
    private int minFlingVelocity;

    /**
     * Maximum fling velocity.
     */
    private int maxFlingVelocity;

    //////////////////// Listeners

    /**
     * Movement listener.
     * @see ScrollAnimator#setListener(ScrollListener)
     */
    private ScrollListener listener;

    /**
     * Obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL; null between gestures.
     */
    private VelocityTracker velocityTracker;

    /**
     * Axis value is locked.
     */
    private boolean axisLocked;

    /**
     * Whether the view is moving.
     */
    private boolean moving;

    /**
     * Copy of the down event that started the gesture.
     */
    private MotionEvent downEvent;


    /**
     * Constructor.
     * @param dragAxis Where the movement will occur (1 free, 2 vertical, 3 horizontal,
     *                 4 horizontal or vertical).
     * @param view     View to move.
     * @param maxX     upper boundary x axis.
     * @param maxY     upper boundary y axis.
     * @param minX     lower boundary x axis.
     * @param minY     lower boundary y axis.
     */
    public ScrollAnimator(final int dragAxis
            ,final View view
            ,final int maxX
            ,final int maxY
            ,final int minX
            ,final int minY) {

        // Integer codes: 2 is vertical, 3 horizontal and 4 either axis. 1 and any other value mean
        // free movement.
        switch (dragAxis) {
            case 2:
                this.dragAxis = ScrollDirection.VERTICAL;
                break;
            case 3:
                this.dragAxis = ScrollDirection.HORIZONAL;
                break;
            case 4:
                this.dragAxis = ScrollDirection.HORIZONTAL_OR_VERTICAL;
                break;
            case 1:
            default:
                this.dragAxis = ScrollDirection.FREE;
                break;
        }
        // A Handler built without a Looper binds to the constructing thread's Looper. This
        // constructor must run on such a thread, and animation steps run there.
        this.animationHandler = new Handler(new DragAnimationCallback(this));
        this.view = view;
        this.maxY = maxY;
        this.maxX = maxX;
        this.axisLocked = false;
        this.setMoving(false);
        this.minX = minX;
        this.minY = minY;
        // configure needs the view's context, so the view must not be null.
        this.configure(this.view.getContext());

    }

    /**
     * Constructor.
     * @param dragAxis Where the movement will occur.
     * @param view     View to move.
     * @param maxX     upper boundary x axis.
     * @param maxY     upper boundary y axis.
     * @param minX     lower boundary x axis.
     * @param minY     lower boundary y axis.
     */
    public ScrollAnimator(final ScrollDirection dragAxis
            , final View view
            , final int maxX
            , final int maxY
            , final int minX
            , final int minY) {
        this.animationHandler = new Handler(new DragAnimationCallback(this));
        this.view = view;
        this.dragAxis = dragAxis;
        this.maxY = maxY;
        this.maxX = maxX;
        this.axisLocked = false;
        this.moving = false;
        this.setMoving(false);
        this.minX = minX;
        this.minY = minY;
        this.configure(this.view.getContext());
    }

    /**
     * Configures the variables based on information from the view.
     * @param context Parent context.
     */
    private void configure(final Context context) {
        // Fling limits and touch slop come in device-scaled pixels.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        final int touchSlop = configuration.getScaledTouchSlop();
        // Stored squared so onTouch can compare squared distances without a square root, e.g. a
        // slop of 8 gives 64.
        touchSlopSquared = touchSlop * touchSlop;
    }

    /**
     * Clamps the value to the allowed range.
     * @param value     new Position number to validate.
     * @param size      Size {@code getHeight} or {@code getWidth} to add to the threshold.
     * @param scalable  Maximum range of allowed value.
     * @param threshold Minimum range of allowed value.
     * @return the validated value.
     */
    private int clamp(int value
            , int size
            , int scalable
            , int threshold) {
        // Above the threshold, the far edge (value + size) is kept within scalable: value 950,
        // size 100, scalable 1000 gives 900. A value equal to the threshold is returned as is.
        if (value > threshold) {
            if (value + size >= scalable) {
                value = scalable - size;
            }
        } else if (value < threshold) {
            value = value > threshold ? value : threshold;
        }
        return value;
    }

    /**
     * Move the element on both axes.
     * @param deltax X Translation interpolation.
     * @param deltay Y Translation interpolation.
     */
    private void moveBy(final float deltax, final float deltay) {
        // Vertical moves first. Each axis reports its own position to the listener.
        this.moveVertical(deltay);
        this.moveHorizontal(deltax);
    }

    /**
     * Move the element on the x axis.
     * @param center X Translation interpolation.
     */
    private void moveHorizontal(final float center) {
        // getX() is the drawn position (left plus translation), so the move is relative to where
        // the view currently is. The sum is truncated to int before clamping.
        currentX = this.clamp((int) (view.getX() + center)
                , view.getWidth()
                , maxX
                , minX);
        view.setX(currentX);

        if (listener != null) {

            // MIN_POSITION is reported when currentX falls in isInRangeX(minX). MAX_POSITION is
            // reported when the right edge falls in isInRangeY(maxX). Anything else is
            // MID_POSITION. The listener is called on every move, even when nothing changed.
            if (isInRangeX(minX, currentX)) {

                listener.onHorizontalPosition(
                        com.galdaro.visor.views.slider.ScrollPosition.MIN_POSITION);
            } else if (isInRangeY(maxX, currentX + view.getWidth())) {

                listener.onHorizontalPosition(
                        com.galdaro.visor.views.slider.ScrollPosition.MAX_POSITION);
            } else {
                listener.onHorizontalPosition(
                        com.galdaro.visor.views.slider.ScrollPosition.MID_POSITION);
            }
        }
    }

    /**
     * Moves the view along the axis of largest displacement, chosen once per gesture.
     * @param deltax X Translation interpolation.
     * @param deltay Y Translation interpolation.
     */
    private void moveAlongAxis(final float deltax
            , final float deltay) {
        // The axis is chosen on the first applied move and kept until ACTION_UP or ACTION_CANCEL clears
        // axisLocked. A tie (|dx| == |dy|) picks vertical.
        if (! axisLocked) {
            if (Math.abs(deltax) > Math.abs(deltay)) {
                this.lockedAxis = ScrollDirection.HORIZONAL;
            } else {
                this.lockedAxis = ScrollDirection.VERTICAL;
            }
            axisLocked = true;
        }
        if (this.lockedAxis == ScrollDirection.VERTICAL) {
            moveVertical(deltay);
        } else {
            moveHorizontal(deltax);
        }
    }

    /**
     * Move the element on the y axis.
     * @param center Translation interpolation.
     */
    private void moveVertical(final float center) {
        // Same clamping and reporting as moveHorizontal, using heights and the Y bounds.
        this.currentY = this.clamp((int) (this.view.getY() + center)
                , this.view.getHeight()
                , this.maxY
                , this.minY);
        this.view.setY(currentY);
        if (this.listener != null) {

            if (this.isInRangeX(this.minY, currentY)) {

                this.listener.onVerticalPosition(ScrollPosition.MIN_POSITION);
            } else if (this.isInRangeY(this.maxY, currentY + this.view.getHeight())) {

                this.listener.onVerticalPosition(ScrollPosition.MAX_POSITION);
            } else {

                this.listener.onVerticalPosition(ScrollPosition.MID_POSITION);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ONTOUCH DRAG LISTENERS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Processes the motion event on screen.
     * @param event Received touch.
     * @return If the event is consumed
     */
    public boolean onTouch(final MotionEvent event) {

        boolean returnValue = true;

        // getAction() is compared unmasked, so pointer actions from extra fingers fall to default
        // and are ignored.
        switch (event.getAction())  {

            case MotionEvent.ACTION_DOWN:

                if (velocityTracker == null) {

                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(event);
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY();
                // A new touch stops any programmatic animation still pending.
                this.cancelAnimation();

                if (this.listener != null) {

                    this.listener.onPress();
                }

                // The event is copied with obtain() because the framework reuses the original
                // after dispatch. The previous copy is recycled back to the pool first.
                if (downEvent != null) {

                    this.downEvent.recycle();
                }
                this.downEvent = MotionEvent.obtain(event);

                break;

            case MotionEvent.ACTION_UP:

                // ACTION_UP expects a prior ACTION_DOWN on this instance, so the tracker and
                // downEvent must be non-null.
                final VelocityTracker tracker = this.velocityTracker;
                // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);

                final float yVelocity = tracker.getYVelocity();
                final float xVelocity = tracker.getXVelocity();

                float velocityX;
                // The sign comes from the net displacement of the whole gesture, not from the
                // final velocity. A drag from 100 to 160 whose last xVelocity is -300 flings at
                // +300.
                if (downEvent.getRawX() <= event.getRawX()) {

                    velocityX = Math.abs(xVelocity);
                } else {

                    velocityX = - Math.abs(xVelocity);
                }

                float velocityY;
                if (downEvent.getRawY() <= event.getRawY()) {

                    velocityY = Math.abs(yVelocity);
                } else {

                    velocityY = - Math.abs(yVelocity);
                }

                // A fling is reported only with a listener and when either component beats the
                // minimum. moving stays true so the listener can drive the fling.
                if (this.listener != null && ((Math.abs(velocityY) > minFlingVelocity)
                        || (Math.abs(velocityX) > minFlingVelocity))) {

                    this.setMoving(true);
                    this.listener.onFling(velocityX, velocityY);

                } else {

                    this.setMoving(false);
                }

                this.recycleVelocityTracker();
                this.axisLocked = false;
                break;

            case MotionEvent.ACTION_CANCEL:

                this.setMoving(false);
                this.recycleVelocityTracker();
                this.axisLocked = false;

                if (this.listener != null) {

                    this.listener.onCancel();

                }

                // The cancel is reported as not consumed.
                returnValue = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // ACTION_MOVE also requires the tracker created on ACTION_DOWN.
                this.velocityTracker.addMovement(event);
                if (! moving) {

                    if (this.listener != null) {

                        this.listener.onDragStart();
                    }

                    this.setMoving(true);
                }

                // Raw screen coordinates are used so that moving the view does not shift the
                // reference point. The deltas are measured from the last applied point.
                final float deltax = event.getRawX() - this.downRawX;
                final float deltay = event.getRawY() - this.downRawY;

                // Until the distance from the last applied point exceeds the slop, the reference
                // is kept, so small moves add up. With a slop of 8, a 5 px move is ignored, and a
                // further 4 px gives 9, which is applied.
                if (Math.abs((int) (deltax * deltax + deltay * deltay))
                        > this.touchSlopSquared) {

                    switch (this.dragAxis) {
                        case HORIZONAL:
                            this.moveHorizontal(deltax);
                            break;
                        case VERTICAL:
                            this.moveVertical(deltay);
                            break;
                        case HORIZONTAL_OR_VERTICAL:
                            this.moveAlongAxis(deltax, deltay);
                            break;
                        default:
                            this.moveBy(deltax, deltay);
                            break;
                    }

                    // The reference advances only after a move is applied.
                    this.downRawX = event.getRawX();
                    this.downRawY = event.getRawY();
                }
                break;

            default:
                break;
        }
        return returnValue;
    }

    /**
     * The tracker is returned to the pool and nulled so the next ACTION_DOWN obtains a fresh one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // PROGRAMMABLE ANIMATION
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Animates translation of the view between the screen places
     * @param step    Translation added on each step.
     * @param delayMs Milliseconds between movements
     */
    public void startAnimation(final int step
            , final int delayMs) {

        Logger.logVerbose(TAG, "animacion iniciada.");
        this.step = step;
        this.delayMs = delayMs;
        // The animation starts from the view's drawn position.
        this.currentX = (int) view.getX();
        this.currentY = (int) view.getY();
        final Message msg = animationHandler.obtainMessage(0);
        // A delay of zero or less posts the first step immediately.
        if (delayMs > 0) {

            animationHandler.sendMessageDelayed(msg, delayMs);
        } else {

            animationHandler.sendMessage(msg);
        }
    }

    /**
     * Cancel the pending animation so a new one does not overlap.
     * @see #moveTo(int, int)
     */
    public void cancelAnimation() {

        Logger.logVerbose(TAG, "animacion cancelada.");
        // Removes every pending message and callback of this handler, including scheduled steps.
        animationHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Movement Algorithm.
     * @param x X Translation interpolation.
     * @param y Translation Y interpolation.
     * @see DragAnimationCallback
     */
    final void moveTo(final int x, final int y) {

        switch (this.dragAxis) {
            case HORIZONAL:
                this.moveHorizontal(x);
                break;
            case VERTICAL:
                this.moveVertical(y);
                break;
            case HORIZONTAL_OR_VERTICAL:
                this.moveAlongAxis(x, y);
                break;
            default:
                this.moveBy(x, y);
                break;
        }

        // The chain stops here only when the bottom edge sits exactly on maxY. Otherwise
        // DragAnimationCallback ends it when no coordinate changes.
        if (this.currentY != this.maxY - this.view.getHeight()) {

            final Message msg = animationHandler.obtainMessage(0);
            animationHandler.sendMessageDelayed(msg, delayMs);
        }
    }

    /**
     * Reconfigures the boundaries and scales the current translation.
     * @param view        Not used; the attached view is the one moved.
     * @param maxY        Maximum boundary for the y-axis.
     * @param maxX        Maximum boundary for the x axis.
     * @param minX        Minimum boundary for the x axis.
     * @param minY        Minimum boundary for the y axis.
     * @param screenDelta Factor applied to the current translation.
     */
    public void reconfigure(final View view
            , final int maxY
            , final int maxX
            , final int minX
            , final int minY
            , final float screenDelta) {

        // Cancelling first keeps pending steps from running against the old bounds.
        this.cancelAnimation();
        this.setMaxY(maxY);
        this.setMaxX(maxX);
        this.setMinY(minY);
        this.setMinX(minX);
        // Only the axes the mode can move are rescaled. HORIZONAL keeps Y, VERTICAL keeps X, and
        // the other modes scale both, e.g. translationY 200 with screenDelta 1.5 gives 300. The
        // new bounds do not reclamp the current position.
        if (this.dragAxis != ScrollDirection.HORIZONAL) {

            this.view.setTranslationY(this.view.getTranslationY() * screenDelta);
        }
        if (this.dragAxis != ScrollDirection.VERTICAL) {

            this.view.setTranslationX(this.view.getTranslationX() * screenDelta);
        }
    }

    /**
     * Sets the maximum boundaries and resets the current position.
     * {@link ScrollAnimator#maxX}
     * {@link ScrollAnimator#maxY}
     * @param maxX maximum X
     * @param maxY maximum y
     */
    public void setMaxBounds(final int maxX
            , final int maxY) {

        this.setMaxX(maxX);
        this.setMaxY(maxY);
        // Only the cached values are reset; the view is not moved. startAnimation reads its
        // position back from the view.
        this.currentY = 0;
        this.currentX = 0;
    }

    /**
     * Sets the maximum y-axis boundary.
     * @param maxY Maximum y-axis boundary.
     * @see ScrollAnimator#clamp(int, int, int, int)
     */
    public void setMaxY(final int maxY) {

        this.maxY = maxY;
    }

    /**
     * Sets the maximum x-axis boundary.
     * @param maxX Maximum x-axis boundary.
     * @see ScrollAnimator#clamp(int, int, int, int)
     */
    public void setMaxX(final int maxX) {

        this.maxX = maxX;
    }

    /**
     * Sets the minimum x-axis boundary.
     * @param minX Minimum x-axis boundary.
     * @see ScrollAnimator#clamp(int, int, int, int)
     */
    public void setMinX(final int minX) {

        this.minX = minX;
    }


    /**
     * Sets the minimum y-axis boundary.
     * @param minY Minimum y-axis boundary.
     * @see ScrollAnimator#clamp(int, int, int, int)
     */
    public void setMinY(final int minY) {

        this.minY = minY;
    }

    /**
     * Set the movement listener to respond to the gestures.
     * @param listener Listener to respond to the changes in the component vicissitudes.
     */
    public void setListener(final ScrollListener listener) {

        this.listener = listener;
    }

    /**
     * @param moving True if the object is moving.
     */
    public void setMoving(final boolean moving) {

        Logger.logVerbose("MOVING", "moving " + moving);
        this.moving = moving;
    }

    /**
     * @return True if the object is moving
     */
    public boolean isMoving() {

        return moving;
    }

    /**
     * Frees the reference to the parent view.
     */
    public void detachView() {

        // Pending animation steps and touch handling read the view, so the animation should be
        // cancelled before this.
        this.view = null;
    }

}
