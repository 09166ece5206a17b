package com.galdaro.mas.android.library.v3.queue;

import android.content.Context;

import com.galdaro.mas.android.library.v3.model.LogEntry;
import com.galdaro.mas.android.library.v3.queue.db.MetricDatabase;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * In-memory entries are served before database rows, so offered events always go out ahead of
 * persisted ones.
 */
public class BlockingEventQueue implements EventQueue {

    private MetricDatabase database;

    private Queue<LogEntry> queue;

    private final ReentrantLock lock = new ReentrantLock(false);

    private final Condition notEmpty = lock.newCondition();

    public BlockingEventQueue(Context context) {
        database = new MetricDatabase(context);
        queue = new ConcurrentLinkedQueue<>();
    }

    @Override
    public void updatePosition(String position, long window) {
        // Example: window 300000 at now=1,000,000 updates entries stamped at or after 700,000.
        long minTimestamp = System.currentTimeMillis() - window;
        // Runs without the lock; the concurrent queue's iterator tolerates concurrent add and
        // remove.
        for (LogEntry entry : queue) {
            if (entry.getTimestamp() >= minTimestamp) {
                entry.setPosition(position);
            }
        }
        // The database update only fills rows whose position is still null, while in-memory
        // entries are overwritten unconditionally.
        database.setPositionForRecent(position, window);
    }

    @Override
    public void remove(LogEntry entry) {
        lock.lock();
        try {
            LogEntry head = queue.peek();
            // If the entry is not the in-memory head it is assumed to be a database row and
            // deleted by its row id.
            if (head == null || !head.equals(entry)) {
                database.deleteById(entry.getEventId());
            } else {
                queue.remove();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void offer(LogEntry entry) {
        lock.lock();
        try {
            // Signal under the lock so a thread waiting in take() wakes up.
            queue.add(entry); notEmpty.signal();
        } finally { lock.unlock(); }
    }

    @Override
    public void save(LogEntry entry) {
        lock.lock();
        try {
            database.insert(entry);
            notEmpty.signal();
        } finally { lock.unlock(); }
    }

    @Override
    public void replace(LogEntry entry) {
        lock.lock();
        try {
            // The event code is matched against the eventId column, so every stored row with that
            // code is dropped before the new one is inserted.
            database.deleteByEventId(entry.getCode());
            database.insert(entry);
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public LogEntry take() {
        lock.lock();
        try {
            try {
                // Loop guards against spurious wakeups; waits until either tier holds something.
                while (database.count() == 0 && queue.size() == 0) {
                    notEmpty.await();
                }
            } catch (InterruptedException ie) {
                // Pass the signal on so another waiter is not left sleeping with a signal consumed
                // by this interrupted thread.
                notEmpty.signal();
                throw new RuntimeException(ie);
            }

            // Returns without removing; the same entry is returned until remove() is called.
            if (queue.size() > 0) {
                return queue.peek();
            }
            return database.peekOldest();
        } finally {
            lock.unlock();
        }
    }

}
