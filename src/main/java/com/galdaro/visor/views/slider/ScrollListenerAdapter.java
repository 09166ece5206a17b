package com.galdaro.visor.views.slider;

/**
 * Barebones implementation of {@link ScrollListener}
 */
public class ScrollListenerAdapter implements ScrollListener {
    /**
     * Initialization of the movement that will determine the gesture.
     */
    @Override public void onDragStart() {}

    /**
     * Cancel scroll event.
     */
    @Override public void onCancel() {}

    /**
     * Left Position Indicates the left position reached, relative to the scroll performed.
     * @param scrollPosition Posición de la pantalla.
     */
    @Override public void onHorizontalPosition(ScrollPosition scrollPosition) {}

    /**
     * Top Position Indicates the top position reached, relative to the scroll performed.
     * @param scrollPosition Posición de la pantalla.
     */
    @Override public void onVerticalPosition(ScrollPosition scrollPosition) {}

    /**
     * Press event.
     */
    @Override public void onPress() {}

    /**
     * Callback que informará de la magnitud del movimiento realizado.
     * @param velocityX Magnitud eje X.
     * @param velocityY Magnitud eje Y.
     */
    @Override public void onFling(float velocityX, float velocityY) {}

}
