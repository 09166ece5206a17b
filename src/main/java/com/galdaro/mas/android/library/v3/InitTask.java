/*
 * Waits through SleepUtils.sleepWithRetries with 5000 ms and 2, then syncs the device description;
 * as the first executor task it holds back all queued event processing until then.
 */
package com.galdaro.mas.android.library.v3;

import com.galdaro.mas.android.library.utils.SleepUtils;

class InitTask implements Runnable {
    final EventManagerImpl manager;

    InitTask(EventManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        SleepUtils.sleepWithRetries(5 * 1000L, 2);
        this.manager.sync();
    }
}
