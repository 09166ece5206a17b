/*
 * Empty marker interface, implemented by XmlListReader.
 */
package com.galdaro.visor.xml.base;

public interface XmlParseable {
}
