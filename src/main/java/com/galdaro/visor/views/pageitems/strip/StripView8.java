package com.galdaro.visor.views.pageitems.strip;

import android.content.Context;
import android.view.MotionEvent;

import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.scroll.ScrollDirection;
import com.galdaro.visor.views.scroll.ScrollListener;
import com.galdaro.visor.views.scroll.SimpleScrollAnimator;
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
    
    private ScrollListener listener = new PositionListener8(this);

    public StripView8(Context context, Strip item, ViewPagerPageHost host) {
        super(context, item, host);
        
    	ViewBackgrounds.setBackground(this, ((Strip) this.item).getImage());
    }

    /**
     * Callback method when we know the size of the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
        if (this.scrollAnimator != null) {
        	switch (((Strip) item).getDirection()) {
			case DOWN:
				scrollAnimator.updateBounds(
	                    getWidth(),
	                    (int) 0,
	                    0,
	                    -(getHeight() - (int) (((Strip) item).getDistY() * host.getZoom())),
	                    host.getZoom()/host.getPivotScale());
				break;

			case LEFT:
				scrollAnimator.updateBounds(
	                    getWidth() - (int) (((Strip) item).getDistX() * host.getZoom()),
	                    getHeight(),
	                    0,
	                    0,
	                    host.getZoom()/host.getPivotScale());
				break;

			case RIGHT:
				scrollAnimator.updateBounds(
	                    0,
	                    getHeight(),
	                    -(getWidth() - (int) (((Strip) item).getDistX() * host.getZoom())),
	                    0,
	                    host.getZoom()/host.getPivotScale());
				break;
				
			case UP:
			default:
				scrollAnimator.updateBounds(
	                    getWidth(),
	                    getHeight() - (int) (((Strip) item).getDistY() * host.getZoom()),
	                    0,
	                    0,
	                    host.getZoom()/host.getPivotScale());
				break;
			}
        }
    }

    private void setupAnimator() {
		switch (((Strip) item).getDirection()) {
		case DOWN:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.VERTICAL, this,
                    getWidth(),
                    (int) 0,
                    0,
                    -(getHeight() - (int) (((Strip) item).getDistY() * host.getZoom())));
			scrollAnimator.setScales(1.1f, 0.95f);
			break;

		case LEFT:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.HORIZONAL, this,
                    getWidth() - (int) (((Strip) item).getDistX() * host.getZoom()),
                    getHeight(),
                    0,
                    0);
			scrollAnimator.setScales(0.9f, 0.9f);
			break;

		case RIGHT:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.HORIZONAL, this,
                    0,
                    getHeight(),
                    -(getWidth() - (int) (((Strip) item).getDistX() * host.getZoom())),
                    0);
			scrollAnimator.setScales(1.1f, 0.9f);
			break;
			
		case UP:
		default:
			scrollAnimator = new SimpleScrollAnimator(ScrollDirection.VERTICAL, this,
                    getWidth(),
                    getHeight() - (int) (((Strip) item).getDistY() * host.getZoom()),
                    0,
                    0);
			scrollAnimator.setScales(0.9f, 0.9f);
			break;
		}
		scrollAnimator.setListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollAnimator != null) {
            scrollAnimator.stop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (scrollAnimator == null)
            setupAnimator();

        scrollAnimator.onTouchEvent(event);

        return true;
    }
	
	/**
	 * Scrolls the StripView
	 */
	@Override
	protected void play() {
		if (scrollAnimator == null) {
			setupAnimator();
		}
		scrollAnimator.start(((Strip) item).getStep(), ((Strip) item).getDelayMs());
	}

	/**
	 * Freezes current animation
	 */
	@Override
	protected void stop() {
		if (scrollAnimator != null) {
			scrollAnimator.stop();
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void release() {
	}

	@Override
	public void onLoad() {}

	/**
	 * @return True if animation is running
	 */
	@Override
	public boolean isAnimating() {
		return scrollAnimator != null && scrollAnimator.isRunning();
	}

	@Override
	public float getLeftEdge() {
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
