/*
 * Lazily creates one shared worker whose constructor starts a HandlerThread at background priority
 * and binds a Handler to that thread's Looper, so work posted there runs off the caller's thread.
 * getInstance is the synchronized entry point and delegates creation to ensureInstance.
 */
package com.galdaro.mas.android.library.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundWorker {

    private static final String simpleName = BackgroundWorker.class.getSimpleName();
    private static BackgroundWorker instance;
    private HandlerThread handlerThread;

    private Handler handler;
    private ForegroundListener listener;
    private boolean running = true;
    private boolean pending = false;
    private boolean active = true;
    private boolean stopped = false;

    private BackgroundWorker() {
        // The thread is started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        handlerThread = new HandlerThread(simpleName, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public static synchronized BackgroundWorker getInstance() {
        if (null == instance) ensureInstance();
        return instance;
    }

    public static BackgroundWorker ensureInstance() {
        if (null == instance) {
            BackgroundWorker newInstance = new BackgroundWorker();
            instance = newInstance;
        }
        return instance;
    }
}
