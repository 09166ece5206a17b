/*
 * Returns the first character of the text, or null for null input; empty text makes the array
 * index throw.
 */
package com.galdaro.visor.util;

public class CharParser {

    public static Character parseChar(String charString) {
        Character result;

        if (charString != null) {
            result = charString.toCharArray()[0];
        } else {
            result = null;
        }

        return result;
    }
}
