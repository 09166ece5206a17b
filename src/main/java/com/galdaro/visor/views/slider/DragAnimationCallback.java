package com.galdaro.visor.views.slider;

import android.os.Handler;
import android.os.Message;

import com.galdaro.visor.util.Logger;

/**
 * Callback for gradual displacement. This algorithm is used by {@link ScrollAnimator} to perform
 * a movement to the position specified, advancing by
 * {@link com.galdaro.visor.views.slider.ScrollAnimator#step} on each message.
 */
class DragAnimationCallback implements Handler.Callback {

    /**
     * Parent.
     */
    final ScrollAnimator owner;

    /**
     * Callback's instantiation this point to the view owner.
     * @param owner Implement {@link com.galdaro.visor.views.slider.ScrollAnimator}.
     */
    DragAnimationCallback(final ScrollAnimator owner) {

        this.owner = owner;
    }

    /**
     * Time event signal, calculations and rendering.
     * @param message Listener event indicating that the movement must be carried out.
     * @return If the event is consumed.
     * @see ScrollAnimator#moveTo(int, int)
     */
    @Override
    public boolean handleMessage(Message message) {

        final int limitX;
        final int limitY;
        // A positive step heads toward the max bound minus the view size, so the far edge stops on
        // max. Zero or negative heads toward the min bound.
        if (owner.step > 0) {

            limitX = owner.maxX - owner.view.getWidth();
            limitY = owner.maxY - owner.view.getHeight();
        } else {

            limitX = owner.minX;
            limitY = owner.minY;
        }

        final int x;
        // An axis advances unless the mode excludes it or it already equals its limit exactly.
        if ((owner.dragAxis == ScrollDirection.VERTICAL)
                || (owner.currentX == limitX)) {

            x = owner.currentX;
        } else {

            x = owner.currentX + owner.step;
        }
        final int y;
        if ((owner.dragAxis == ScrollDirection.HORIZONAL)
                || (owner.currentY == limitY)) {

            y = owner.currentY;
        } else {

            y = owner.currentY + owner.step;
        }

        // When neither coordinate changes, no message is sent and the chain ends.
        if ((y == owner.currentY) && (x == owner.currentX)) {

            Logger.logVerbose(ScrollAnimator.TAG, "animacion finalizada.");
        } else {

            Logger.logVerbose(ScrollAnimator.TAG, "animacion: nuevo movimiento");
            owner.moveTo(x, y);
        }
        // Every message is treated as consumed.
        return true;
    }

}
