/*
 * Single-method contract used by MapperRegistry: map turns an input, such as SAX attributes, into
 * a model object.
 */
package com.galdaro.visor.xml.builder;

public interface ObjectMapper
{
    public abstract Object map(Object obj);
}
