/*
 * Scrolling strip for API level 11 and above, moved by changing its X/Y translation. A
 * ScrollAnimator, built lazily on the first touch or in loadPrimary, runs the automatic scroll
 * between bounds derived from the strip's direction. The animator reports edges to a
 * PositionListener11, which sends flings back here. Flings run on a Scroller that computeScroll
 * applies frame by frame. The bound fields are shared by setupAnimator, onSizeChanged and fling,
 * so whichever of the first two ran last sets the fling range.
 */
package com.galdaro.visor.views.pageitems.strip;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.slider.ScrollAnimator;
import com.galdaro.visor.views.slider.ScrollDirection;
import com.galdaro.visor.views.slider.ScrollListener;
import com.galdaro.visor.xml.objects.Orientation;
import com.galdaro.visor.xml.objects.Strip;

/**
 * A view that is scrolled. The speed, direction and scrolling may vary.
 */
@TargetApi(11)
public class StripView11 extends StripView {
    /**
     * Log tag
     */
    public static final String TAG = StripView11.class.getSimpleName();

    /** Scroller used for flings */
    Scroller scroller;

    /**
     * Animator
     */
    private ScrollAnimator scrollAnimator;
    
    private ScrollListener listener = new PositionListener11(this);
    
    /**
     * Scroll bounds in pixels; fling keeps x in [minX, maxX - width] and y in [minY, maxY -
     * height].
     */
    private int maxX, maxY, minX, minY;

    public StripView11(Context context, Strip item, ViewPagerPageHost host) {
        super(context, item, host);

    	ViewBackgrounds.setBackground(this, ((Strip) this.page).getImage());

        this.scroller = new Scroller(context, new AccelerateInterpolator(1.5f));
    }

    /**
     * Callback method when we know the size of the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
		// Any fling in progress stops before the bounds change. Bounds are recomputed here only
		// once the animator exists; until then setupAnimator computes them itself.
		scroller.forceFinished(true);
        if (this.scrollAnimator != null) {
        	switch (((Strip) page).getDirection()) {
			case DOWN:
				maxY = getTop()+ getHeight();
				maxX = getWidth();
				minX = 0;
				minY = pageScale.getPageHeight() - getHeight();
				break;

			case LEFT:
				maxY = getHeight();
				maxX = getWidth();
				minX = getLeft();
				minY = 0;
				break;

			case RIGHT:
				maxY = getHeight();
				maxX = getLeft() + getWidth();
				minX = pageScale.getPageWidth() - getWidth();
				minY = 0;
				break;
				
			case UP:
			default:
				maxY = getHeight() + pageScale.getOffsetX();
				maxX = getWidth();
				minX = 0;
				minY = getTop();
				break;
			}
			final float iniScale = pageScale.getZoom()/pageScale.getPivotScale();
            // Note the argument order here is maxY before maxX, unlike the ScrollAnimator
            // constructor. The scale is zoom divided by pivot scale, e.g. 2.0 / 1.6 = 1.25.
            scrollAnimator.reconfigure(this, maxY, maxX, minX, minY, iniScale);
        }
    }

    /**
     * Reads the current size, translated position and parent width, so it depends on the view
     * being laid out; UP also covers any other direction.
     */
    private void setupAnimator() {
    	ScrollDirection dir;
    	float initialScale;
    	float endScale;
		switch (((Strip) page).getDirection()) {
		case DOWN:
			maxX = getWidth();
			maxY = (int) (getY() + getHeight());
			minX = 0;
			minY = DisplayUtils.getDisplayHeight() - getHeight() - pageScale.getOffsetX();
			dir = ScrollDirection.VERTICAL;
			initialScale = 0.95f;
			endScale = 1.1f;
			break;

		case LEFT:
			maxX = getWidth();
			maxY = getHeight();
			minX = (int) getX();
			minY = 0;
			dir = ScrollDirection.HORIZONAL;
			initialScale = endScale = 0.9f;
			break;

		case RIGHT:
			maxX = (int) (getX() + getWidth());
			maxY = getHeight();
			// Example: a parent 720 wide and a strip 1200 wide at x 0 give minX -480 and maxX
			// 1200, so a fling keeps x in [-480, 0].
			minX = ((ViewGroup) getParent()).getWidth() - getWidth();
			minY = 0;
			dir = ScrollDirection.HORIZONAL;
			initialScale = 0.95f;
			endScale = 1.1f;
			break;
			
		case UP:
		default:
			maxX = getWidth();
			maxY = getHeight() + pageScale.getOffsetX();
			minX = 0;
			minY = (int) getY();
			dir = ScrollDirection.VERTICAL;
			initialScale = endScale = 0.9f;
			break;
		}
		
		scrollAnimator = new ScrollAnimator(dir, this, maxX, maxY,
					minX, minY);

		// The end scale is passed first, then the initial one; LEFT and UP use 0.9 for both, while
		// DOWN and RIGHT go from 0.95 to 1.1.
		scrollAnimator.setScale(endScale, initialScale);
		scrollAnimator.setListener(listener);
	}
   
    @Override
    public void computeScroll() {
    	super.computeScroll();
    	// Only one axis moves, chosen by disposition. Posting another frame keeps computeScroll
    	// running until the fling ends, after which the animator is marked idle.
    	if (scroller.computeScrollOffset()){
			if (((Strip) page).getDisposition() == Orientation.HORZ) {
				setX(scroller.getCurrX());
			} else {
				setY(scroller.getCurrY());
			}
			ViewCompat.postInvalidateOnAnimation(this);
    	}
        else if (scrollAnimator != null) {
            scrollAnimator.setMoving(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The superclass runs first, which releases the story state; then the animator is
        // cancelled and detached from this view.
        super.onDetachedFromWindow();
        if (scrollAnimator != null) {
            scrollAnimator.cancelAnimation();
            scrollAnimator.detachView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (scrollAnimator == null)
            setupAnimator();

        scrollAnimator.onTouch(event);

        // Always consumes the event so the rest of the gesture reaches this view.
        return true;
    }
    
	/**
	 * Scrolls the StripView
	 */
	@Override
	protected void loadPrimary() {
		if (scrollAnimator == null) {
			setupAnimator();
		}
		scrollAnimator.startAnimation(((Strip) page).getStep(), ((Strip) page).getDelayMs());
	}

	/**
	 * Freezes current animation
	 */
	@Override
	protected void stopPlayback() {
		if (scrollAnimator != null) {
			scrollAnimator.cancelAnimation();
		}
		// Puts the view back at its layout position, clearing any translation left by scrolling or
		// flinging.
		setX(getLeft());
		setY(getTop());
	}

	@Override
	protected void loadOnline() {
	}

	@Override
	protected void reset() {
	}

	/**
	 * Starts a fling from the current position within the scroll bounds
	 */
	final void fling(int velocityX, int velocityY) {
		int startX = (int) getX();
		int startY = (int) getY();
		// The previous fling is stopped so the new one starts from the current translated
		// position.
		scroller.forceFinished(true);
		scroller.fling(
				startX,
				startY,
				velocityX,
				velocityY,
				minX, maxX - getWidth(),
				minY, maxY - getHeight());
		ViewCompat.postInvalidateOnAnimation(this);
	}

	@Override
	public void loadSecondary() {}

	/**
	 * @return True if animation is running
	 */
	@Override
	public boolean isAnimating() {
		return scrollAnimator != null && scrollAnimator.isMoving();
	}

	@Override
	public float getLeftEdge() {
		// Edges include the translation, so hit tests follow the strip as it moves.
		return getX();
	}

	@Override
	public float getRightEdge() {
		return getX() + getWidth();
	}

	@Override
	public float getTopEdge() {
		return getY();
	}

	@Override
	public float getBottomEdge() {
		return getY() + getHeight();
	}
}
