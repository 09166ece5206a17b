/*
 * Counts CPU entries from sysfs and forwards errors to an error reporter.
 */
package com.galdaro.visor.util;

import android.util.Log;

import java.io.File;

public class DeviceUtils
{

    /**
     * Counts the entries that CpuFilter accepts under /sys/devices/system/cpu/. Any exception,
     * including the NullPointerException from a null listFiles result, makes the count 1.
     */
    public static int countCpus()
    {
        try
        {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());

            Log.d("SystemUtils", "CPU Count: " + files.length);
            return files.length;
        }
        catch (Exception e)
        {
            Log.d("SystemUtils", "CPU Count: Failed.");
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Wraps the message in a RuntimeException so it takes the same path as reportException.
     */
    public static void reportError(String error)
    {
        com.a.a.b_2.a(new RuntimeException(error));
    }

    public static void reportException(Exception exception)
    {
        com.a.a.b_2.a(exception);
    }

}
