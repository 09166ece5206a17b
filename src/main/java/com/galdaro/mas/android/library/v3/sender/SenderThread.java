package com.galdaro.mas.android.library.v3.sender;

import android.content.Context;

import com.galdaro.mas.android.library.utils.MASNetworkReceiver;
import com.galdaro.mas.android.library.utils.RotatingCounter;
import com.galdaro.mas.android.library.utils.SleepUtils;
import com.galdaro.mas.android.library.v3.model.LogEntry;
import com.galdaro.mas.android.library.v3.model.codec.MetricSerializer;
import com.galdaro.mas.android.library.v3.queue.EventQueue;

/**
 * Thread responsible for send messages to server, retrying on failure.
 *
 * While network is available, the oldest event is taken from a blocking queue
 * and posted; it is removed from the queue only after a successful send.
 */
public class SenderThread extends Thread {

    private String url = "https://events.example/registrareventos";

    /**
     * Default blocking queue used to store received messages
     */
    EventQueue queue;

    /**
     * If fake is active, post won't send to server, to
     * test mobile logic
     */
    boolean fake;

    /**
     * Stop running thread
     */
    private boolean stopped = false;

    /**
     * Api key sent with each event
     */
    private String apiKey;

    /**
     * Application id sent with each event
     */
    private String appId;

    /**
     * Counter component
     */
    RotatingCounter counter;

    /**
     * Network monitor
     */
    private MASNetworkReceiver networkReceiver;

    /**
     * Delay before sending the first event
     */
    private long delayMillis;

    /**
     * Where to execute sleep / wake
     */
    private Object monitor;

    /**
     * @param appId Application Id
     * @param apiKey Api key
     * @param queue Queue for pending messages
     * @param context Context
     * @param fake Fake server requests
     */
    public SenderThread(String appId, String apiKey, EventQueue queue, Context context, boolean fake) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.queue = queue;
        this.fake = fake;
        // Persisted counter with a limit of 10; its value is sent with every event and advanced
        // only after a successful send.
        this.counter = new RotatingCounter(context, "com.galdaro.mas.android.library.counter", "sendEventCounter", 10);
        this.networkReceiver = MASNetworkReceiver.create(context);
        this.setName("MAS - SenderThread [" + 0 + "]");
    }

    /**
     * Set a custom collect url
     *
     * @param url Custom collect url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns true if thread should stop processing
     *
     * @return <tt>true</tt> if thread is stopped
     */
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Initialize thread system to wait for a specified number of milliseconds before
     * stating to send events. Wake or thread interruption it will resume activity.
     *
     * @param delayMillis milliseconds to wait before sending the first event
     */
    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
        // A monitor exists only once setDelay is called; without it run() starts sending at once.
        this.monitor = new Object();
    }

    /**
     * Force wake inner event sender daemon
     */
    public void wake() {
        // After run() finishes the initial wait the monitor is nulled, so later wakes do nothing.
        if (monitor != null) {
            synchronized (monitor) {
                monitor.notify();
                // Setting the delay to zero covers a wake arriving before run() reaches wait, so
                // the wait ends immediately instead of blocking.
                delayMillis = 0;
            }
        }
    }

    /**
     * Send events to server
     */
    @Override
    public void run() {
        if (monitor != null) {
            synchronized (monitor) {
                try {
                    // A zero delay skips the wait, since wait(0) would block until a later notify.
                    if (this.delayMillis > 0) {
                        monitor.wait(this.delayMillis);
                    }
                } catch (InterruptedException ignored) {
                    ignored.printStackTrace();
                }
            }
            monitor = null;
        }

        // stopped is never set in the shown code, so the loop keeps running.
        while (!isStopped()) {
            // Send event to server
            if (networkReceiver.awaitConnection()) {
                // Blocks until an event exists and returns it without removing it; a failed send
                // resends the same head.
                LogEntry event = queue.take();
                String serialized = MetricSerializer.serialize(event, counter.getCount(), apiKey, appId);
                Runnable postPerformer = HttpPostTask.create(url, fake, serialized, new EventSendCallback(this, event));
                // Runs synchronously on this thread, so sends happen strictly one at a time.
                postPerformer.run();
            } else {
                // No connection: poll again in 5 seconds.
                SleepUtils.sleepQuietly(5 * 1000L);
            }
        }

        networkReceiver.unregister();
    }

}
