package com.galdaro.visor.views.slider;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animación de giro entre dos vistas.
 */
public class FlipAnimation extends Animation {
    // Media vuelta en grados.
    private static final float HALF_DEGREES = 180.0F;

    // Elementos a intercambiar.
    private View frontView, backView;

    // Darle la vuelta a la animación.
    private boolean forward = true;

    //Centro de giro.
    private float pivotX;

    //Centro de giro.
    private float pivotY;

    //Cámara.
    private Camera camera;

    /**
     * Constructor.
     * @param fromView View de donde se parte.
     * @param toView View hacia donde retorna la animación
     */
    public FlipAnimation(View fromView, View toView) {
        frontView = fromView;
        backView = toView;
        // Each flip lasts 500 ms. fillAfter is false, so the rotation matrix is dropped when the
        // animation ends and the views are left untransformed.
        setDuration(500);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Da la vuelta a la animación.
     */
    public void swapViews() {
        // forward is only ever set to false. Once swapped, this instance keeps the reversed
        // rotation sense.
        forward = false;
        View temp = backView;
        backView = frontView;
        frontView = temp;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division: a width of 101 gives a pivot of 50, not 50.5.
        pivotX = width / 2;
        pivotY = height / 2;
        camera = new Camera();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // degrees works out to 180 * interpolatedTime, e.g. 0.25 gives 45.
        final double angle = Math.PI * interpolatedTime;
        float degrees = (float) (HALF_DEGREES * angle / Math.PI);
        // From halfway on, 180 is subtracted so the back view, now visible, starts edge-on and
        // turns to face the camera: 0.75 gives 135 - 180 = -45. Visibility is set again on every
        // frame past 0.5.
        if (interpolatedTime >= 0.5f) {
            degrees -= HALF_DEGREES;
            frontView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
        }
        // Negating the angle turns the view the other way round the Y axis.
        if (forward) {
            degrees = -degrees;
        }
        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting before and after the rotation makes it pivot on the view's centre instead of
        // its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

}
