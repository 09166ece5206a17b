/*
 * Unchecked exception for an image path that isn't a valid nine-patch file, created only through
 * newInvalidImage.
 */
package com.galdaro.visor.ninepatch;

public class NinePatchException extends RuntimeException {

    private NinePatchException(String message) {
        super(message);
    }

    public static NinePatchException newInvalidImage(String path) {
        String msg = "La imagen " + path + " no es un fichero 9patch v\u00e1lido.";
        return new NinePatchException(msg);
    }
}
