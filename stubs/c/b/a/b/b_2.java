// Stand-in for the in-app billing helper's log switch (Logger.setLoggable).
// Part of the billing stand-in in stubs/.
package c.b.a.b;

import android.util.Log;

public class b_2 {

    static boolean loggable = false;

    /** setLoggable */
    public static void a(boolean on) {
        loggable = on;
    }

    public static void d(String tag, String msg) {
        if (loggable) Log.d(tag, msg);
    }
}
