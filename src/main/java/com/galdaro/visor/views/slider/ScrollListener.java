package com.galdaro.visor.views.slider;

/**
 * Callback que permite obtener información sobre el estado del scroll y sus eventos.
 */
public interface ScrollListener {


    /**
     * Left Position Indicates the left position reached, relative to the scroll performed.
     */
    void onHorizontalPosition(ScrollPosition scrollPosition);

    /**
     * Top Position Indicates the top position reached, relative to the scroll performed.
     * @param position Top screen position.
     */
    void onVerticalPosition(ScrollPosition position);

    /**
     * Press event.
     */
    void onPress();

    /**
     * Callback que informará de la magnitud del movimiento realizado.
     * @param velocityX Magnitud eje X.
     * @param velocityY Magnitud eje Y.
     */
    void onFling(final float velocityX, final float velocityY);

    /**
     * Initialization of the movement that will determine the gesture.
     */
    void onDragStart();


    /**
     * Cancel scroll event.
     */
    void onCancel();


}
