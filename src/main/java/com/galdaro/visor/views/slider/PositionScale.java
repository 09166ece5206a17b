package com.galdaro.visor.views.slider;

/**
 * Contiene la referencia de escalado del elemento para asignar los bounds del desplazamiento
 */
public abstract class PositionScale  {

    /**
     * Escalado en X
     */
    protected float xScale;

    /**
     * Escalado en Y
     */
    protected float yScale;

    /**
     * Fija los parámetros del cambio de tamaño.
     * @param xScale Factor de escalado en anchura.
     * @param yScale Factor de escalado en altura.
     */
    public void setScale(final float xScale, final float yScale) {
        // Until this is called both factors are 0, so scaleX and scaleY return 0.
        this.xScale = xScale;
        this.yScale = yScale;
    }

    /**
     * Invoca el factor de escalado en eje X.
     * @param value Valor subyacente que escalar.
     * @return Valor escalado.
     */
    protected int scaleX(final int value) {
        // The cast truncates toward zero: 7 * 1.5 gives 10.
        return (int) (value * xScale);
    }

    /**
     * Invoca el factor de escalado en eje Y.
     * @param value Valor subyacente que escalar.
     * @return Valor escalado.
     */
    protected int scaleY(final int value) {
        return (int) (value * yScale);
    }

    /**
     * Estudio del margen inferior con el escalado en X.
     * El margen final debe calcularse con el escalado.
     * @param scalable Margen a escalar sobre el que establecer el rango.
     * @param value El valor que pretende desplazarse
     * @return Si el valor en movimiento entra en el rango del margen escalado.
     */
    protected boolean isInRangeX(final int scalable, final int value) {
        int scaledValue = scaleX(scalable);
        // The accepted range is [scalable, scalable * xScale], e.g. 100 with xScale 1.2 gives
        // 100..120. It is empty if a positive margin is scaled below itself.
        return (value >= scalable) && (value <= scaledValue);
    }

    /**
     * Estudio del margen superior con el escalado en Y.
     * El margen final debe calcularse con el escalado.
     * @param scalable Margen a escalar sobre el que establecer el rango.
     * @param value El valor que pretende desplazarse
     * @return Si el valor en movimiento entra en el rango del margen escalado.
     */
    protected boolean isInRangeY(final int scalable, final int value) {
        int scaledTop = scaleY(scalable);
        // The accepted range is [scalable * yScale, scalable], e.g. 500 with yScale 0.9 gives
        // 450..500. It is empty if yScale is above 1 and the margin is positive.
        return (value >= scaledTop) && (value <= scalable);
    }

}
