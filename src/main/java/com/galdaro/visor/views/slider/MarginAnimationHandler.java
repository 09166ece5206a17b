package com.galdaro.visor.views.slider;

import android.os.Handler;
import android.os.Message;

import com.galdaro.visor.util.Logger;

/**
 * Handler for gradual displacement. This algorithm is used by {@link SimpleScrollAnimator} to perform
 * a movement to the position specified, advancing by {@link SimpleScrollAnimator#step} on each
 * message. The algorithm in this implementation updates the margins.
 */
class MarginAnimationHandler extends Handler {

    /**
     * Parent reference.
     */
    final SimpleScrollAnimator owner;

    /**
     * Handler's instantiation pointing to the view owner.
     * @param owner Implement {@link SimpleScrollAnimator}.
     */
    MarginAnimationHandler(SimpleScrollAnimator owner) {
        // The default Handler constructor binds to the constructing thread's Looper, so
        // handleMessage runs on that thread.
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int limitX;
        int limitY;

        // Margins carry no view size, so a positive step heads to maxX and maxY themselves. Zero
        // or negative heads to the minimums.
        if (this.owner.step > 0) {

            limitX = this.owner.maxX;
            limitY = this.owner.maxY;
        } else {

            limitX = this.owner.minX;
            limitY = this.owner.minY;
        }

        int x;
        // An axis advances unless the mode excludes it or it already equals its limit exactly.
        if ((this.owner.dragAxis == ScrollDirection.VERTICAL)
                || (this.owner.currentX == limitX)) {

            x = this.owner.currentX;
        } else {

            x = this.owner.currentX + this.owner.step;
        }
        int y;
        if ((this.owner.dragAxis == ScrollDirection.HORIZONAL)
                || (this.owner.currentY == limitY)) {

            y = this.owner.currentY;
        } else {

            y = this.owner.currentY + this.owner.step;
        }

        // When neither coordinate changes, moveTo is not called and no further message is
        // scheduled.
        if ((y == this.owner.currentY) && (x == this.owner.currentX)) {

            Logger.logVerbose(SimpleScrollAnimator.TAG, "animacion finalizada.");
        } else {

            Logger.logVerbose(SimpleScrollAnimator.TAG, "animacion: nuevo movimiento");
            this.owner.moveTo(x, y);
        }
    }

}
