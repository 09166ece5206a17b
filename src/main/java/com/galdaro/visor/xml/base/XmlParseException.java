/*
 * Unchecked exception that carries only a message.
 */
package com.galdaro.visor.xml.base;

public class XmlParseException extends RuntimeException {
    public XmlParseException(String msg) {
        super(msg);
    }
}
