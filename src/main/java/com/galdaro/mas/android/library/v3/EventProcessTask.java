/*
 * Unit of work run on the manager's single-thread executor for each pushed or updated record. It
 * first syncs the device description, then passes the record through the optional filter; accepted
 * records are saved, or replace an earlier stored copy when the replace flag is set, and logged as
 * added, while rejected ones are only logged as discarded.
 */
package com.galdaro.mas.android.library.v3;

import com.galdaro.mas.android.library.v3.logging.ClientLogger;
import com.galdaro.mas.android.library.v3.logging.MessageState;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;

class EventProcessTask implements Runnable {

    final BaseTrackingRecord event;
    final boolean replace;
    final EventManagerImpl manager;

    EventProcessTask(EventManagerImpl manager, BaseTrackingRecord event, boolean replace) {
        this.manager = manager;
        this.event = event;
        this.replace = replace;
    }

    @Override
    public void run() {
        this.manager.sync();
        // With no filter set, every record is accepted.
        if (this.manager.filter == null || this.manager.filter.accepts(this.event)) {
            if(replace) {
                this.manager.store.replace(event);
            } else {
                this.manager.store.save(this.event);
            }
            ClientLogger.log(MessageState.ADDED, this.event.getId(), this.event.toString());
        } else {
            ClientLogger.log(MessageState.DISCARDED, this.event.getId(), this.event.toString());
        }
    }
}
