/*
 * Flushes lazy events after the app has stayed in the background; SessionTracker schedules it 60
 * seconds after going to the background. Copies of paused records are kept, every current lazy
 * event is closed and pushed through EventHelper.stopAll, and the copies become the new event map.
 * Group lists are then pruned to keys still present, and the tracker is marked as synced.
 */
package com.galdaro.mas.android.library.v3;

import com.galdaro.mas.android.library.v3.model.TrackingRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class EventSyncTask implements Runnable {
    final SessionTracker tracker;

    EventSyncTask(SessionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        // Conserva copias de los eventos pausados; el resto se envia
        HashMap<String, TrackingRecord> newMap = new HashMap<String, TrackingRecord>();
        TrackingRecord temp;
        Map<String, TrackingRecord> events = EventManagerImpl.getInstance().getLazyEvents();
        Iterator it = events.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, TrackingRecord> pair = (Map.Entry<String, TrackingRecord>) it.next();
            // The copy is taken before stopAll because stopAll records the timespan of the
            // original and pushes it; the copy is what keeps running.
            temp = pair.getValue().copy();
            if (pair.getValue().isPaused()) {
                newMap.put(pair.getKey(), temp);
            }
        }
        // stopAll drains the manager's maps, so the copies must be installed afterwards or they
        // would be drained as well.
        EventHelper.stopAll();
        EventManagerImpl.getInstance().setEventMap(newMap);

        Iterator it2 = EventManagerImpl.getInstance().getGroups().entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<String, ArrayList<String>> pair = (Map.Entry<String, ArrayList<String>>) it2.next();
            String groupKey = pair.getKey();
            ArrayList<String> eventKeys = pair.getValue();
            Iterator<String> it3 = eventKeys.iterator();
            while (it3.hasNext()) {
                String eventKey = it3.next();
                // Empty keys are always kept, and any other key whose record was not carried over
                // is dropped from its group.
                if (!eventKey.isEmpty() && !newMap.containsKey(eventKey)) {
                    it3.remove();
                }
            }
            // A group left without keys is removed from the group map.
            if (eventKeys.size() == 0) {
                it2.remove();
            }
        }
        tracker.synced = true;
    }
}
