package com.galdaro.visor.metric.context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonHelper {
    /**
     * Obtiene un atributo de tipo String de un JSONObject (si lo hubiese)
     * @param obj   JSONObject de entrada
     * @param key   Key con la que buscar
     * @return      El valor de dicha key, o null si no existe
     */
    protected static String readString( JSONObject obj, String key ) {
        // Any JSONException, such as a missing key, leaves the result as null. A null obj is not
        // caught and fails with NullPointerException.
        String  val = null;
        try { val = obj.getString( key ); } catch( JSONException e ) { }
        return val;
    }

    /**
     * Obtiene un atributo de tipo Boolean de un JSONObject (si lo hubiese)
     * @param obj   JSONObject de entrada
     * @param key   Key con la que buscar
     * @return      El valor de dicha key, o null si no existe
     */
    protected static  Boolean readBoolean( JSONObject obj, String key ) {
        // Returns the boxed type so that a missing or unreadable key can come back as null instead
        // of false.
        Boolean  val = null;
        try { val = obj.getBoolean( key ); } catch( JSONException e ) { }
        return val;
    }

    /**
     * Obtiene un atributo de tipo JSONObject contenido en otro JSONObject (si lo hubiese)
     * @param obj   JSONObject de entrada
     * @param key   Key con la que buscar el objeto
     * @return      El valor de dicha key convertido a JSONObject, o null si no existe o no es JSONObject
     */
    protected static JSONObject readJsonObject( JSONObject obj, String key ) {
        // Returns null when the key is absent or its value cannot be read as an object, so callers
        // must check before use.
        JSONObject subObj = null;
        try { subObj = obj.getJSONObject( key ); } catch( JSONException e ) { }
        return subObj;
    }
}
