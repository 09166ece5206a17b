// Stand-in for the crash reporter (its static handler), in stubs/. It records locally and sends
// nothing: breadcrumbs and extra data are kept in memory, and handled exceptions, events and
// crashes are written to the device log together with them. A crash still calls the app's
// callback (q) and then goes on to the handler that was there before.
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class b_2 {

    static final String TAG = "CrashReporter";

    static final int MAX_BREADCRUMBS = 16;

    static final LinkedList<String> breadcrumbs = new LinkedList<String>();

    static final Map<String, String> extraData = new HashMap<String, String>();

    static q callback;

    static boolean started;

    /** initAndStartSession: from now on, a crash is recorded and the callback called. */
    public static synchronized void a(Context context, String apiKey) {
        if (started) return;
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                record("crash", ex);
                q last = callback;
                if (last != null) {
                    last.a(ex instanceof Exception ? (Exception) ex : new Exception(ex));
                }
                if (previous != null) previous.uncaughtException(thread, ex);
            }
        });
        Log.i(TAG, "session started for " + context.getPackageName());
    }

    /** setExceptionCallback */
    public static synchronized void a(q exceptionCallback) {
        callback = exceptionCallback;
    }

    /** addCrashExtraData */
    public static synchronized void a(String key, String value) {
        extraData.put(key, value);
    }

    /** leaveBreadcrumb */
    public static synchronized void a(String breadcrumb) {
        breadcrumbs.add(breadcrumb);
        if (breadcrumbs.size() > MAX_BREADCRUMBS) breadcrumbs.removeFirst();
    }

    /** sendException: handled, recorded in the log only. */
    public static void a(Exception e) {
        record("exception", e);
    }

    /** sendEvent */
    public static synchronized void b(String event) {
        Log.i(TAG, "event: " + event);
    }

    static synchronized void record(String kind, Throwable t) {
        Log.e(TAG, kind + " extra " + extraData + " breadcrumbs " + breadcrumbs, t);
    }
}
