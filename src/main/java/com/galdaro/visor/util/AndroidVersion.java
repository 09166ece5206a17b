/*
 * Parses the platform SDK level once, when the class loads, and answers comparisons against it. If
 * Build.VERSION.SDK does not parse, the level becomes Integer.MAX_VALUE, so every sdkAtLeast
 * method returns true and every sdkBelow method returns false.
 */
package com.galdaro.visor.util;

import android.os.Build;

public class AndroidVersion
{
    
    private static final int sdkVersion;

    /**
     * The field is final, so the finally block is its single assignment. It runs after either the
     * try or the catch path.
     */
    static
    {
        int value = Integer.MAX_VALUE;
        try
        {
            value = Integer.parseInt(Build.VERSION.SDK);
        }
        catch (Exception e)
        {
            value = Integer.MAX_VALUE;
        }
        finally
        {
            sdkVersion = value;
        }
    }

    /**
     * Returns the parsed level, or Integer.MAX_VALUE when parsing failed.
     */
    public static int getSdkVersion()
    {
        return sdkVersion;
    }

    public static boolean sdkAtLeast9()
    {
        return sdkVersion >= 9;
    }

    public static boolean sdkAtLeast10()
    {
        return sdkVersion >= 10;
    }

    public static boolean sdkAtLeast11()
    {
        return sdkVersion >= 11;
    }

    public static boolean sdkAtLeast13()
    {
        return sdkVersion >= 13;
    }

    public static boolean sdkAtLeast14()
    {
        return sdkVersion >= 14;
    }

    public static boolean sdkAtLeast16()
    {
        return sdkVersion >= 16;
    }

    public static boolean sdkBelow16()
    {
        return sdkVersion < 16;
    }

    public static boolean sdkAtLeast17()
    {
        return sdkVersion >= 17;
    }

    public static boolean sdkAtLeast18()
    {
        return sdkVersion >= 18;
    }

    public static boolean sdkBelow14()
    {
        return sdkVersion < 14;
    }

    public static boolean sdkBelow11()
    {
        return sdkVersion < 11;
    }

    public static boolean sdkBelow9()
    {
        return sdkVersion < 9;
    }
}
