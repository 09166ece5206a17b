/*
 * Turns the strip animator's scroll-position reports into edge events for a StripView11. It also
 * passes drag, press and fling gestures on to the view. On each axis, MIN_POSITION or MAX_POSITION
 * is mapped to a low or high edge according to the strip's direction. The view's lowEdgeReached
 * and highEdgeReached flags are then set so that exactly one is true. Entering the low edge calls
 * saveState and entering the high edge calls releaseState. A repeated report of the same edge does
 * nothing until the other edge has been reached.
 */
package com.galdaro.visor.views.pageitems.strip;

import com.galdaro.visor.views.slider.ScrollListenerAdapter;
import com.galdaro.visor.views.slider.ScrollPosition;
import com.galdaro.visor.xml.objects.Direction;
import com.galdaro.visor.xml.objects.Strip;

class PositionListener11 extends ScrollListenerAdapter{

    /**
     * The strip whose flags, scroller and fling this listener drives; StripView11 creates this
     * listener in its own field initializer.
     */
    final StripView11 view;

	PositionListener11(StripView11 view) {
		super();
		this.view = view;
	}

	@Override
    public void onDragStart() {
        view.startAnimation();
    }

    private void enterLowEdge() {
    	view.saveState();
    }

    private void enterHighEdge() {
    	view.releaseState();
    }
    
	@Override
	public void onHorizontalPosition(ScrollPosition position) {
		// For LEFT, the maximum horizontal position is the low edge and the minimum is the high
		// edge; RIGHT swaps them, and other directions change nothing. Example: a LEFT strip
		// starts with highEdgeReached true, so its first MIN_POSITION is ignored, while
		// MAX_POSITION sets lowEdgeReached and calls saveState.
		switch (position) {
		case MAX_POSITION:
            if (((Strip) view.page).getDirection() == Direction.LEFT && !view.lowEdgeReached) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            } else if (((Strip) view.page).getDirection() == Direction.RIGHT && !view.highEdgeReached) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            }
			break;

		case MIN_POSITION:
            if (((Strip) view.page).getDirection() == Direction.LEFT && !view.highEdgeReached) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            } else if (((Strip) view.page).getDirection() == Direction.RIGHT && !view.lowEdgeReached) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            }
			break;

		default:
			break;
		}
	}

	@Override
	public void onVerticalPosition(ScrollPosition position) {
		// Same mapping on the vertical axis: UP treats the maximum as the low edge, and DOWN swaps
		// them.
		switch (position) {
		case MAX_POSITION:
            if (((Strip) view.page).getDirection() == Direction.UP && !view.lowEdgeReached) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            } else if (((Strip) view.page).getDirection() == Direction.DOWN && !view.highEdgeReached) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            }
			break;

		case MIN_POSITION:
            if (((Strip) view.page).getDirection() == Direction.UP && !view.highEdgeReached) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            } else if (((Strip) view.page).getDirection() == Direction.DOWN && !view.lowEdgeReached) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            }
			break;

		default:
			break;
		}
	}

	@Override
	public void onPress() {
 		 // A press stops any running fling, so computeScroll stops moving the view.
 		 view.scroller.forceFinished(true);
	}
	
	@Override
	public void onFling(float velX, float velY) {
        // Velocities are truncated to ints for the scroller, e.g. 1234.9 becomes 1234.
        view.fling((int) velX, (int) velY);
	}
}
