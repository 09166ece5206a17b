/*
 * Unchecked exception that carries another throwable as its cause.
 */
package com.galdaro.visor.util;

public class WrappedRuntimeException extends RuntimeException
{
    
    public WrappedRuntimeException(Throwable e)
    {
        super(e);
    }

}
