/*
 * Scrolling strip for API levels below 11, driven by a SimpleScrollAnimator without a Scroller.
 * The animator is built lazily on the first touch or in loadPrimary. Its inputs are the strip's
 * direction, its distX or distY scaled by the page zoom, and a scale pair. It reports edges to a
 * PositionListener8 and is reconfigured with the same numbers whenever the size changes. Hit tests
 * use getLeft, getRight, getTop and getBottom rather than translated positions.
 */
package com.galdaro.visor.views.pageitems.strip;

import android.content.Context;
import android.view.MotionEvent;

import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.slider.ScrollDirection;
import com.galdaro.visor.views.slider.ScrollListener;
import com.galdaro.visor.views.slider.SimpleScrollAnimator;
import com.galdaro.visor.xml.objects.Strip;

/**
 * A view that is scrolled. The speed, direction and scrolling may vary.
 */
public class StripView8 extends StripView {
    /**
     * Log tag
     */
    public static final String TAG = StripView11.class.getSimpleName();

    /**
     * Animator
     */
    private SimpleScrollAnimator scrollAnimator;
    
    /**
     * Built with this view so that edge reports can set its flags and call saveState or
     * releaseState.
     */
    private ScrollListener listener = new PositionListener8(this);

    public StripView8(Context context, Strip item, ViewPagerPageHost host) {
        super(context, item, host);
        
    	ViewBackgrounds.setBackground(this, ((Strip) this.page).getImage());
    }

    /**
     * Callback method when we know the size of the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
        // Only an existing animator is reconfigured. Each case passes the same four values as
        // setupAnimator, plus zoom divided by pivot scale.
        if (this.scrollAnimator != null) {
        	switch (((Strip) page).getDirection()) {
			case DOWN:
				scrollAnimator.reconfigure(
	                    getWidth(),
	                    0,
	                    0,
	                    -(getHeight() - (int) (((Strip) page).getDistY() * pageScale.getZoom())),
	                    pageScale.getZoom()/pageScale.getPivotScale());
				break;

			case LEFT:
				scrollAnimator.reconfigure(
	                    getWidth() - (int) (((Strip) page).getDistX() * pageScale.getZoom()),
	                    getHeight(),
	                    0,
	                    0,
	                    pageScale.getZoom()/pageScale.getPivotScale());
				break;

			case RIGHT:
				scrollAnimator.reconfigure(
	                    0,
	                    getHeight(),
	                    -(getWidth() - (int) (((Strip) page).getDistX() * pageScale.getZoom())),
	                    0,
	                    pageScale.getZoom()/pageScale.getPivotScale());
				break;
				
			case UP:
			default:
				scrollAnimator.reconfigure(
	                    getWidth(),
	                    getHeight() - (int) (((Strip) page).getDistY() * pageScale.getZoom()),
	                    0,
	                    0,
	                    pageScale.getZoom()/pageScale.getPivotScale());
				break;
			}
        }
    }

    /**
     * UP also covers any unrecognised direction. The four numbers in each case match those in
     * onSizeChanged, so a change here needs the matching case there.
     */
    private void setupAnimator() {
		switch (((Strip) page).getDirection()) {
		case DOWN:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.VERTICAL, this,
                    getWidth(),
                    0,
                    0,
                    -(getHeight() - (int) (((Strip) page).getDistY() * pageScale.getZoom())));
			// Scale pairs by direction: DOWN 1.1 and 0.95, RIGHT 1.1 and 0.9, LEFT and UP 0.9 for
			// both.
			scrollAnimator.setScale(1.1f, 0.95f);
			break;

		case LEFT:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.HORIZONAL, this,
                    getWidth() - (int) (((Strip) page).getDistX() * pageScale.getZoom()),
                    getHeight(),
                    0,
                    0);
			scrollAnimator.setScale(0.9f, 0.9f);
			break;

		case RIGHT:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.HORIZONAL, this,
                    0,
                    getHeight(),
                    -(getWidth() - (int) (((Strip) page).getDistX() * pageScale.getZoom())),
                    0);
			scrollAnimator.setScale(1.1f, 0.9f);
			break;
			
		case UP:
		default:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.VERTICAL, this,
                    getWidth(),
                    getHeight() - (int) (((Strip) page).getDistY() * pageScale.getZoom()),
                    0,
                    0);
			scrollAnimator.setScale(0.9f, 0.9f);
			break;
		}
		scrollAnimator.setListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollAnimator != null) {
            // Only cancels; unlike StripView11, the animator is not detached.
            scrollAnimator.cancelAnimation();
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
		// Unlike StripView11, no position reset follows the cancel.
		if (scrollAnimator != null) {
			scrollAnimator.cancelAnimation();
		}
	}

	@Override
	protected void loadOnline() {
	}

	@Override
	protected void reset() {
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
		// Layout bounds, unaffected by view translation.
		return getLeft();
	}

	@Override
	public float getRightEdge() {
		return getRight();
	}

	@Override
	public float getTopEdge() {
		return getTop();
	}

	@Override
	public float getBottomEdge() {
		return getBottom();
	}
}
