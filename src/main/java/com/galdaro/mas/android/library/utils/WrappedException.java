package com.galdaro.mas.android.library.utils;

/**
 * Excepción en tiempo de ejecución para envolver excepciones.
 */
public class WrappedException extends RuntimeException {
    /**
     * Lets a checked exception be thrown as an unchecked one.
     */
    public WrappedException(Throwable e) {
        super(e);
    }
}
