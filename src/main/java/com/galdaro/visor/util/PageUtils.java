package com.galdaro.visor.util;

import android.graphics.BitmapFactory;

/**
 * Medidas de las miniaturas de página guardadas en disco. Sólo se leen las dimensiones del
 * fichero, sin decodificar la imagen.
 */
public class PageUtils {

    /**
     * Ancho de la miniatura; -1 si el fichero no se puede leer.
     */
    public static int getThumbWidth(String path) {
        return readBounds(path).outWidth;
    }

    /**
     * Desplazamiento del centro de la miniatura respecto a su borde izquierdo: la mitad de su
     * ancho.
     */
    public static int getThumbOffset(String path) {
        return getThumbWidth(path) / 2;
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
