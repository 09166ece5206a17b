package com.galdaro.visor.views.slider;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.views.PageOffsetLayoutParams;
import com.galdaro.visor.views.ViewPagerPage;

/**
 * Moves a {@link View} along one axis by updating its layout margins, with animation support.
 */
public class SimpleScrollAnimator extends PositionScale {

    /**
     * Component's tag for debug.
     */
    static final String TAG =
        SimpleScrollAnimator.class.getSimpleName();

    /**
     * Direction and opposition of the movement.
     */
    final ScrollDirection dragAxis;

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
     * Maximum y-axis boundary {@code SimpleScrollAnimator#setMaxY(int)}
     */
    int maxY;

    /**
     * Maximum x-axis boundary {@code SimpleScrollAnimator#setMaxX(int)}
     */
    int maxX;

    /**
     * Minimum x-axis boundary.
     */
    int minX;

    /**
     * Minimum y-axis boundary.
     */
    int minY;

    /**
     * View to motion.
     */
    private View view;

    /**
     * X-axis touch location.
     */
    private float downX;

    /**
     * Y-axis touch location.
     */
    private float downY;

    //////////////////////// Animation

    /**
     * Translation added on each animation step.
     */
    int step;

    /**
     * Delay in milliseconds between animation steps.
     */
    private int delayMs;

    //////////////////// Listeners

    /**
     * Movement listener.
     * @see SimpleScrollAnimator#setListener(ScrollListener)
     */
    private ScrollListener listener;

    /**
     * Whether a drag is in progress.
     */
    private boolean moving;

    /**
     * Layout params of the moved view, whose margins hold its position.
     */
    private PageOffsetLayoutParams layoutParams;


    /**
     * Constructor.
     * @param dragAxis Where the movement will occur.
     * @param view     View to move.
     * @param maxX     upper boundary x axis.
     * @param maxY     upper boundary y axis.
     * @param minX     lower boundary x axis.
     * @param minY     lower boundary y axis.
     */
    public SimpleScrollAnimator(final ScrollDirection dragAxis
            , final View view
            , final int maxX
            , final int maxY
            , final int minX
            , final int minY) {

        // MarginAnimationHandler binds to the constructing thread's Looper, so construct this on a
        // Looper thread.
        this.animationHandler = new MarginAnimationHandler(this);
        this.view = view;
        this.dragAxis = dragAxis;
        this.maxY = maxY;
        this.maxX = maxX;
        this.moving = false;
        // The view's layout params must be PageOffsetLayoutParams or this cast throws. They are
        // kept and modified in place.
        this.layoutParams = (PageOffsetLayoutParams) this.view.getLayoutParams();
        this.minX = minX;
        this.minY = minY;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Movement Algorithm.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Move the element on the x-axis. Displacements below one pixel are ignored.
     * @param center X Translation interpolation.
     */
    private void moveHorizontal(final float center) {
        // Deltas under one pixel are dropped, not accumulated, and the cast truncates: 2.7 moves
        // 2.
        if (Math.abs(center) >= 1.0F) {
            // With size 0, clamp keeps the margin itself at or below maxX, e.g. 1050 with maxX
            // 1000 gives 1000.
            this.currentX = this.clamp(this.currentX + (int) center
                    , 0
                    , this.maxX
                    , this.minX);
            // The listener is told the position before the layout is updated.
            if (this.listener != null) {
                if (this.isInRangeX(this.minX, this.currentX)) {
                    this.listener.onHorizontalPosition(
                            com.galdaro.visor.views.slider.ScrollPosition.MIN_POSITION);
                } else if (this.isInRangeY(this.maxX, this.currentX)) {
                    this.listener.onHorizontalPosition(
                            com.galdaro.visor.views.slider.ScrollPosition.MAX_POSITION);
                } else {
                    this.listener.onHorizontalPosition(
                            com.galdaro.visor.views.slider.ScrollPosition.MID_POSITION);
                }
            }
            // The position lives in the margin. The layout params are set again and the parent is
            // asked to re-lay out so the change takes effect.
            this.layoutParams.leftMargin = currentX;
            this.view.setLayoutParams(this.layoutParams);
            this.view.getParent().requestLayout();
        }
    }

    /**
     * Clamps the value to the allowed range.
     * @param value     new Position number to validate.
     * @param size      Size to add to the threshold.
     * @param scalable  Maximum range of allowed value.
     * @param threshold Minimum range of allowed value.
     * @return the validated value.
     */
    private int clamp(final int value, final int size
            , final int scalable,  final int threshold) {

        int newValue = value;
        if (value > threshold) {

            if (value + size >= scalable) {

                newValue = scalable - size;
            }
        } else if (value < threshold) {

            newValue = newValue > threshold ? newValue : threshold;
        }

        return newValue;
    }

    /**
     * {@inheritDoc}
     * @param scalable Margen a escalar sobre el que establecer el rango.
     * @param value El valor que pretende desplazarse
     * @return Si el valor está en el rango; con margen 0, si el valor es 0.
     */
    @Override protected boolean isInRangeX(final int scalable
            , final int value) {
        // A zero margin matches only the value 0.
        return (scalable == 0) ? (value == scalable) : super.isInRangeX(scalable, value);
    }

    /**
     * {@inheritDoc}
     * @param scalable Margen a escalar sobre el que establecer el rango.
     * @param value El valor que pretende desplazarse
     * @return Si el valor está en el rango; con margen 0, si el valor es 0.
     */
    @Override protected boolean isInRangeY(final int scalable
            , final int value) {
        return (scalable == 0) ? (scalable == value) : super.isInRangeY(scalable, value);
    }

    /**
     * Move the element on the y-axis. Displacements below one pixel are ignored.
     * @param center Translation interpolation.
     */
    private void moveVertical(final float center) {
        if (Math.abs(center) >= 1.0F) {
            this.currentY = this.clamp(this.currentY + (int) center
                    , 0
                    , this.maxY
                    , this.minY);
            if (this.listener != null) {
                if (this.isInRangeX(this.minY, this.currentY)) {
                    this.listener.onVerticalPosition(ScrollPosition.MIN_POSITION);
                } else if (this.isInRangeY(this.maxY, this.currentY)) {
                    this.listener.onVerticalPosition(ScrollPosition.MAX_POSITION);
                } else {
                    this.listener.onVerticalPosition(ScrollPosition.MID_POSITION);
                }
            }
            this.layoutParams.topMargin = currentY;
            this.view.setLayoutParams(layoutParams);
            this.view.getParent().requestLayout();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ONTOUCH DRAG LISTENERS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Processes the motion event on screen.
     * @param event Received touch.
     */
    public void onTouch(final MotionEvent event) {

        // getAction() is compared unmasked, so pointer actions from extra fingers are ignored.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // View-local coordinates are used here, not raw screen ones.
            this.downX = event.getX();
            this.downY = event.getY();
            this.cancelAnimation();
            break;
        case MotionEvent.ACTION_UP:
        // Both ACTION_UP and ACTION_CANCEL end the drag and call onCancel; no fling is reported.
        case MotionEvent.ACTION_CANCEL:
            if (this.listener != null) {

                this.listener.onCancel();
            }
            this.moving = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!this.moving) {

                if (this.listener != null) {

                    this.listener.onDragStart();
                }
                this.moving = true;
            }
            // Only events whose Y differs from the previous one are applied, on either axis.
            if (event.getY() != this.downY) {

                // The parent must be a ViewPagerPage. Its getOffsetX and getOffsetY are added to
                // each delta.
                final float deltax = event.getX() - downX
                                + (((ViewPagerPage) this.view.getParent())
                                        .getOffsetX());
                final float deltay = event.getY() - downY
                                + (((ViewPagerPage) this.view.getParent())
                                        .getOffsetY());

                // Only HORIZONAL and VERTICAL move the view; the other modes ignore drags.
                switch (this.dragAxis) {
                    case HORIZONAL:
                        this.moveHorizontal(deltax);
                        break;
                    case VERTICAL:
                        this.moveVertical(deltay);
                        break;
                    default:
                        break;
                }

                // The reference advances on every applied event, so each delta is incremental.
                this.downX = event.getX();
                this.downY = event.getY();
            }
            break;
        default:
            break;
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
    public void startAnimation(final int step, final int delayMs) {

        Logger.logVerbose(TAG, "animacion iniciada.");
        this.step = step;
        this.delayMs = delayMs;
        // The animation starts from the current margins.
        this.currentX = this.layoutParams.leftMargin;
        this.currentY = this.layoutParams.topMargin;
        final Message msg = this.animationHandler.obtainMessage(0);
        if (delayMs > 0) {

            this.animationHandler.sendMessageDelayed(msg, delayMs);
        } else {

            this.animationHandler.sendMessage(msg);
        }
    }

    /**
     * Cancel the pending animation so a new one does not overlap.
     * @see #moveTo(int, int)
     */
    public void cancelAnimation() {

        Logger.logVerbose(SimpleScrollAnimator.TAG, "animacion cancelada.");
        // Removes every pending step of this handler.
        this.animationHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Movement algorithm invoked by {@link MarginAnimationHandler} on each animation step;
     * schedules the next step through {@link SimpleScrollAnimator#animationHandler}.
     *
     * @param x X Translation interpolation.
     * @param y Translation Y interpolation.
     */
    final void moveTo(final int x, final int y) {
        switch (this.dragAxis) {
            case HORIZONAL:
                this.moveHorizontal(x);
                break;
            case VERTICAL:
                this.moveVertical(y);
                break;
            default:
                break;
        }
        // The chain stops here only when currentY equals maxY minus the view height.
        // MarginAnimationHandler also stops it when no coordinate changes.
        if (this.currentY != this.maxY - this.view.getHeight()) {
            final Message msg = this.animationHandler.obtainMessage(0);
            this.animationHandler.sendMessageDelayed(msg, this.delayMs);
        }
    }

    /**
     * Reconfigures the boundaries and scales the current margins.
     * @param maxX        Maximum boundary for the x axis.
     * @param maxY        Maximum boundary for the y-axis.
     * @param minX        Minimum boundary for the x axis.
     * @param minY        Minimum boundary for the y axis.
     * @param screenDelta Factor applied to the current margins.
     */
    public void reconfigure(final int maxX
                  , final int maxY
                  , final int minX
                  , final int minY
                  , final float screenDelta) {
        boolean requestLayout = false;
        // Cancelling first keeps pending steps from running against the old bounds.
        this.cancelAnimation();
        this.setMaxX(maxX);
        this.setMaxY(maxY);
        this.minX = minX;
        this.minY = minY;

        if (this.dragAxis != ScrollDirection.VERTICAL) {

            this.layoutParams.leftMargin = (int) (this.layoutParams.leftMargin * screenDelta);
            requestLayout = true;
        }
        if (this.dragAxis != ScrollDirection.HORIZONAL) {

            this.layoutParams.topMargin = (int) (this.layoutParams.topMargin * screenDelta);
            requestLayout = true;
        }

        if (requestLayout) {

            this.view.setLayoutParams(this.layoutParams);
            this.view.getParent().requestLayout();
        }
    }

    /**
     * Sets the maximum y-axis boundary.
     * @param maxY Maximum y-axis boundary.
     * @see SimpleScrollAnimator#clamp(int, int, int, int)
     */
    public void setMaxY(final int maxY) {

        this.maxY = maxY;
    }

    /**
     * Sets the maximum x-axis boundary.
     * @param maxX Maximum x-axis boundary.
     * @see SimpleScrollAnimator#clamp(int, int, int, int)
     */
    public void setMaxX(final int maxX) {

        this.maxX = maxX;
    }

    /**
     * Set the movement listener to respond to the gestures.
     * @param listener Listener to respond to the changes in the component vicissitudes.
     */
    public void setListener(final ScrollListener listener) {

        this.listener = listener;
    }

    /**
     * @return True if the object is moving
     */
    public boolean isMoving() {

        return moving;
    }

}
