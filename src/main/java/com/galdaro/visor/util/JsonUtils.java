/*
 * Reads a string from a JSONObject, returning null instead of throwing JSONException, for example
 * when the key is missing.
 */
package com.galdaro.visor.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String getStringOrNull(JSONObject json, String key) {
        String result = null;

        try {
            result = json.getString(key);
        } catch (JSONException e) {
        }

        return result;
    }

}
