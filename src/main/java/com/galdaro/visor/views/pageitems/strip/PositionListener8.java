/*
 * Applies the same edge mapping as PositionListener11, but for a StripView8, and has no press or
 * fling handling of its own. Only the horizontal LEFT branches check the flags first. The RIGHT
 * branches and both vertical branches set the flags and call saveState or releaseState on every
 * MIN_POSITION or MAX_POSITION report, even when that edge is already flagged.
 */
package com.galdaro.visor.views.pageitems.strip;

import com.galdaro.visor.views.slider.ScrollListenerAdapter;
import com.galdaro.visor.views.slider.ScrollPosition;
import com.galdaro.visor.xml.objects.Direction;
import com.galdaro.visor.xml.objects.Strip;

class PositionListener8 extends ScrollListenerAdapter {

    /**
     * The strip whose edge flags this listener sets; StripView8 creates it in a field initializer.
     */
    final StripView8 view;

	PositionListener8(StripView8 view) {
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
		// LEFT treats the minimum as the high edge and the maximum as the low edge; RIGHT swaps
		// them. Example: a RIGHT strip reported at MIN_POSITION twice calls saveState twice.
		switch (position) {
		case MIN_POSITION:
            if (((Strip) view.page).getDirection() == Direction.LEFT && !view.highEdgeReached) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            } else if (((Strip) view.page).getDirection() == Direction.RIGHT) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            }
			break;
		case MAX_POSITION:
            if (((Strip) view.page).getDirection() == Direction.LEFT && !view.lowEdgeReached) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            } else if (((Strip) view.page).getDirection() == Direction.RIGHT) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            }
			break;

		default:
			break;
		}
	}

	@Override
	public void onVerticalPosition(ScrollPosition position) {
		// UP treats the minimum as the high edge and the maximum as the low edge; DOWN swaps them,
		// and neither branch looks at the current flags.
		switch (position) {
		case MIN_POSITION:
            if (((Strip) view.page).getDirection() == Direction.UP) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            } else if (((Strip) view.page).getDirection() == Direction.DOWN) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            }
			break;

		case MAX_POSITION:
            if (((Strip) view.page).getDirection() == Direction.UP) {
            	view.lowEdgeReached = true;
            	view.highEdgeReached = false;
            	enterLowEdge();
            } else if (((Strip) view.page).getDirection() == Direction.DOWN) {
            	view.highEdgeReached = true;
            	view.lowEdgeReached = false;
            	enterHighEdge();
            }
			break;

		default:
			break;
		}
	}
}
