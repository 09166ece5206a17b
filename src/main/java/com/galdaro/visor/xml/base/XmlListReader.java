/*
 * Base for SAX readers that collect parsed objects into a shared list. Subclasses build a
 * RootElement tree whose listeners fill items, often through the scratch field result. They then
 * call parse, which runs a UTF-8 parse over the stream, closes the stream and returns items.
 */
package com.galdaro.visor.xml.base;

import android.sax.RootElement;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.SAXException;

public abstract class XmlListReader implements XmlParseable {
    private InputStream stream;
    public List items;
    public Object result;

    public XmlListReader(String path) {
        try {
            items = new LinkedList();
            // If the file is missing, the exception is only printed and stream stays null.
            stream = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public XmlListReader(InputStream stream) {
        items = new LinkedList();
        this.stream = stream;
    }

    public List parse(RootElement root) throws IOException, SAXException {
        Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
        close();
        return items;
    }

    public void close() throws IOException {
        stream.close();
    }
}
