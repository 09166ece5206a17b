/*
 * Removes empty strings from an array while keeping the order of the others.
 */
package com.galdaro.visor.util;

import java.util.Arrays;

public class ArrayUtils
{
    
    /**
     * Compacts in place from the end, so the caller's array is overwritten. E.g. ["a","","b"]: "b"
     * goes to slot 2, "" is skipped, "a" goes to slot 1, and the copy of [1,3) gives ["a","b"]. A
     * null array gives an empty array; a null element throws NullPointerException.
     */
    public static String[] removeEmptyStrings(String[] receiver)
    {
        String[] newString;
        if (receiver != null)
        {
            int inIndex = receiver.length;
            int outIndex = inIndex;

            while (inIndex > 0)
            {
                String string = receiver[--inIndex];
                if (!string.isEmpty())
                {
                    receiver[--outIndex] = string;
                }
            }
            newString = Arrays.copyOfRange(receiver, outIndex, receiver.length);
        }
        else
        {
            newString = new String[0];
        }

        return newString;
    }

}
