// Stand-in for the social sign-in SDK's dictionary (JRDictionary), in stubs/.
package com.jalnoza.android.engage.c;

import java.util.HashMap;

public class d extends HashMap<String, Object> {

    /** getAsString */
    public String b(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /** getAsDictionary */
    public d e(String key) {
        Object value = get(key);
        return value instanceof d ? (d) value : null;
    }
}
