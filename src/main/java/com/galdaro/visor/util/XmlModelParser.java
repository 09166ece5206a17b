/*
 * Reads an input stream into an h model with an e instance and copies entries from one d model
 * into another. Read errors are reported through Logger.logWtfThrowable and come back as a null
 * model.
 */
package com.galdaro.visor.util;

import com.longevitysoft.android.b.a.a.d;
import com.longevitysoft.android.b.a.a.h;
import com.longevitysoft.android.b.a.a.i;
import com.longevitysoft.android.b.a.b_2;
import com.longevitysoft.android.b.a.e;
import com.galdaro.visor.download.ConfigPlistLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public class XmlModelParser {

    /**
     * The calls happen in order: a new b_2 is passed to parser.a, then the stream, then parser.a()
     * is cast to b_2 and its a() gives the result. IllegalStateException and IOException are both
     * caught and reported under ConfigPlistLoader's canonical name, so callers must handle null.
     */
    public static h parseStream(InputStream stream) {
        e parser = new e();

        parser.a(new b_2());
        h model = null;
        try {
            parser.a(stream);
            model = ((b_2) parser.a()).a();
        } catch (IllegalStateException e) {
            Logger.logWtfThrowable(
                    ConfigPlistLoader.class.getCanonicalName(),
                    e);
        } catch (IOException e) {
            Logger.logWtfThrowable(
                    ConfigPlistLoader.class.getCanonicalName(),
                    e);
        }

        return model;
    }

    /**
     * Passes each key of model.a() and its value, cast to i, to current.a in the map's iteration
     * order. It returns the same current instance it was given.
     */
    public static d mergeInto(d model, d current) {
        for (String key : (Set<String>) model.a()
                                             .keySet()) {
            current.a(key,
                    (i) model.a().get(key));
        }

        return current;
    }

}
