/*
 * Provides a static consumeLongs call that takes a long array and a count and returns nothing.
 */
package com.galdaro.visor.util;

public class LongArrayUtils {

    public static void consumeLongs(long[] target, int howMany) {
    }

}
