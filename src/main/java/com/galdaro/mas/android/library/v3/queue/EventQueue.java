package com.galdaro.mas.android.library.v3.queue;

import com.galdaro.mas.android.library.v3.model.LogEntry;

/**
 * Two-tier queue: an in-memory part for offered events and a persisted part for saved ones. take()
 * only peeks; callers must call remove() after handling the head.
 */
public interface EventQueue {

    /**
     * Peek head of queue
     *
     * @return Head of queue
     */
    LogEntry take();

    /**
     * Persist event record at end of queue
     *
     * @param entry Event record
     */
    void save(LogEntry entry);

    /**
     * Update position value of last elements in queue
     *
     * @param position Current position
     * @param window   Time window from now where event location should be replaced
     */
    void updatePosition(String position, long window);

    /**
     * Replace and persist an event
     *
     * @param entry Event record
     */
    void replace(LogEntry entry);

    /**
     * Queue event record
     *
     * @param entry Event record
     */
    void offer(LogEntry entry);

    /**
     * Delete first element from queue
     *
     * @param entry Expected event record
     */
    void remove(LogEntry entry);

}
