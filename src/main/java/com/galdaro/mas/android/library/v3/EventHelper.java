/*
 * Static helpers that run timed lazy events kept by EventManagerImpl. Events are registered under
 * string keys, optionally inside named groups, and closing an event records its timespan and
 * pushes it for sending. startReadSection pauses the whole read-section group before it starts or
 * resumes the record for the new section, so within that group only the current section's record
 * keeps running. stopReadSection, stopGroup and stopAll close the events of one group or of every
 * key. Each call goes through EventManagerImpl.getInstance(), so all of them throw
 * IllegalStateException until the manager has been created.
 */
package com.galdaro.mas.android.library.v3;

import android.util.Log;

import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.model.TrackingKeys;
import com.galdaro.mas.android.library.v3.model.TrackingRecord;

import java.util.ArrayList;
import java.util.HashMap;

public class EventHelper {

    private static String lastReadSection = "" ;

    public final static String[] timespanParams = new String[]{"tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "timespan"};
    public final static String[] sectionParams = new String[]{"tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "pageItemId", "artIDs", "timespan"};
    public final static String[] pageParams = new String[]{"tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "pageItemId", "artIDs"};


    public static void startReadSection(String section, HashMap p){
        EventHelper.startGroup("GROUP_READSECITON");
        // The key joins the identifier fields and the section name: with tpuIDsys "a", pubID "7"
        // and section "news", buildKey gives "a__7__" and the group key becomes
        // "READSECTION_a__7___news".
        String groupKey= "READSECTION_" + EventHelper.buildKey(p) + "_"+section;
        lastReadSection = groupKey;
        // Returning to a section already seen reuses its record instead of starting a second one,
        // so its time adds up across visits until the group is stopped.
        if(!EventManagerImpl.getInstance().hasLazyEvent(groupKey)){
            TrackingRecord tracker= BaseTrackingRecord.create(29, false, TrackingKeys.SECTION_KEYS);
            tracker.putAll(p);
            tracker.put("section",section);
            tracker.start();
            // Registering inside the group is what lets the next startReadSection pause this
            // record and lets stopReadSection close it.
            EventManagerImpl.getInstance().registerGroupedEvent("GROUP_READSECITON", groupKey, tracker);
            Log.d("MAS","*** ReadSection Se crea un nuevo evento:"+section);
        } else {
            // The resume is needed because startGroup just above paused every record in the group,
            // including this one.
            EventManagerImpl.getInstance().getLazyEvent(groupKey).resume();
            Log.d("MAS","*** ReadSection Play:"+section);
        }
    }

    public static void stopReadSection(){
        // Every record in the group is removed from the manager, gets its timespan recorded and is
        // pushed, and the group entry itself is dropped.
        EventHelper.stopGroup("GROUP_READSECITON");
    }

    public static void stopEvent(String key){
        // An unknown key is a silent no-op here, so removeLazyEvent never reaches its error path
        // from this call.
        if(EventManagerImpl.getInstance().hasLazyEvent(key)){
            TrackingRecord tracker=EventManagerImpl.getInstance().removeLazyEvent(key);
            tracker.recordTimespan();
            EventManagerImpl.getInstance().pushEvent(tracker);
        }
    }

    public static void stopGroup(String key){
        ArrayList<TrackingRecord> evs = EventManagerImpl.getInstance().removeGroupedEvents(key);
        resumeEvents(evs);
    }

    public static void startGroup(String key){
        ArrayList<TrackingRecord> evs = EventManagerImpl.getInstance().getGroupedEvents(key);
        pauseEvents(evs);
    }

    /**
     * drainEvents also clears the group map, so after this call no lazy event or group remains
     * registered.
     */
    public static void stopAll(){
        resumeEvents(EventManagerImpl.getInstance().drainEvents());
    }

    /**
     * Closes each record by recording its timespan and pushing it; a null list is ignored.
     */
    private static void resumeEvents(ArrayList<TrackingRecord> evs){
        if (evs != null) {
            for (TrackingRecord tracker : evs) {
                tracker.recordTimespan();
                EventManagerImpl.getInstance().pushEvent(tracker);
            }
        }
    }

    /**
     * Only pauses the records; they stay registered in the manager and keep their group
     * membership.
     */
    private static void pauseEvents(ArrayList<TrackingRecord> evs){
        if (evs != null) {
            for (TrackingRecord tracker : evs) {
                tracker.pause();
            }
        }
    }


    /**
     * Always yields five fields joined by four underscores, with an empty segment for each missing
     * key: a map holding only pubID "7" gives "__7__". A key that is present with a null value
     * adds the text "null", and a value that is not a String throws ClassCastException.
     */
    public static String buildKey(HashMap p){
        String key="";
        key+=(p.containsKey("tpuIDsys")) ? (String)p.get("tpuIDsys") : "";
        key+="_";
        key+=(p.containsKey("tpuID")) ? (String)p.get("tpuID") : "";
        key+="_";
        key+=(p.containsKey("pubID")) ? (String)p.get("pubID") : "";
        key+="_";
        key+=(p.containsKey("edcID")) ? (String)p.get("edcID") : "";
        key+="_";
        key+=(p.containsKey("addonID")) ? (String)p.get("addonID") : "";
        return key;
    }

}
