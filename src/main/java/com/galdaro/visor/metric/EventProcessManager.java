/*
 * Coordinates the event processor threads with the stored event queue and the network state. The
 * constructor starts each processor and merges their bits into processMask. Processors then call
 * waitForConnection and fetchEvents, which block on the connectionChanged and eventAdded
 * conditions of one shared lock, and report each handled record through markDelivered.
 * MetricManager uses getProcessorMask to tag new rows and onEventAdded to wake the waiting
 * fetchers. Network notifications arrive through update, and stopProcessors interrupts each thread
 * and removes its bit so blocked fetches return.
 */
package com.galdaro.visor.metric;

import android.net.NetworkInfo;
import android.util.SparseIntArray;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.broadcastreceiver.NetworkObservable;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.util.NumberParser;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class EventProcessManager implements EventProcessManagerApi, Observer {
    /**
     * Union of the bits of the processors still running; clearMask removes bits, and fetchEvents
     * stops blocking a processor whose bit is gone.
     */
    private int processMask = 0;
    /**
     * Per event-type cache of the combined processor mask, keyed by the type's bit flag and
     * guarded by synchronizing on the array itself.
     */
    private SparseIntArray maskCache = new SparseIntArray();
    private EventProcessThread[] processors;
    /**
     * Last known connectivity, read and written only while holding lock.
     */
    private boolean connected = false;
    private final ReentrantLock lock = new ReentrantLock(false);
    private final Condition eventAdded = lock.newCondition();
    private final Condition connectionChanged = lock.newCondition();

    /**
     * Construye el gestor que determina qué procesadores deben atender cada evento.
     * Inicia los hilos de los procesadores, que esperan eventos para atenderlos.
     */
    public EventProcessManager() {
        processors = new EventProcessThread[]{
                new GoogleEventProcessor()
        };

        // The threads start here, before connected is set below, so a processor may already be
        // waiting in waitForConnection when the initial state is read.
        for (EventProcessThread pe : processors) {
            processMask |= pe.getProcessMask();
            pe.setManager(this);
            pe.setPriority(Thread.MIN_PRIORITY);
            pe.start();
        }
        lock.lock();
        try {
            VisorApp.getInstance().addNetworkObserver(this);
            connected = NetworkUtils.isNetworkAvailable();
            // Wakes any processor thread that began waiting before the initial state was known.
            if (connected) {
                connectionChanged.signalAll();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Unregisters from network notifications when the manager is garbage collected.
     */
    @Override
    protected void finalize() throws Throwable {
        VisorApp.getInstance().removeNetworkObserver(this);
        super.finalize();
    }

    /**
     * Borra los eventos ya procesados e informa del número de eventos borrados.
     */
    private void logDeletedCount() {
        // Passes the current processMask to EventStore.deleteDelivered, so each call also purges
        // the rows that are finished for the running processors.
        Logger.logVerbose("EventProcessManager", "Se han borrado " + EventStore.deleteDelivered(processMask) + " eventos.");
    }

    /**
     * Obtiene la mascara de proceso actual para mandar al EventStore.
     *
     * @param eventType El tipo de evento del cual se obtiene la máscara.
     * @return máscara de bits
     */
    public int getProcessorMask(EventType eventType) {
        synchronized (maskCache) {
            Integer ret;
            // A cached zero is kept too, so a type that no processor accepts is not rescanned.
            if (maskCache.indexOfKey(eventType.getBitFlag()) >= 0) {
                ret = maskCache.get(eventType.getBitFlag());
            } else {
                ret = 0;
                for (EventProcessor processor : processors) {
                    // Example: if the type's flag is within the Google processor's enabled mask,
                    // ret becomes that processor's mask, 1. If no processor enables it, 0 is
                    // cached and returned, and MetricManager then stores nothing.
                    if ((processor.getEnabledMask() & eventType.getBitFlag()) != 0) {
                        ret |= processor.getProcessMask();
                    }
                }
                maskCache.put(eventType.getBitFlag(), ret);
            }
            return ret;
        }
    }

    /**
     * Detiene todos los procesos de consumidores de eventos activos.
     */
    public void stopProcessors() {
        if (processors != null) {
            lock.lock();
            try {
                for (EventProcessThread processor : processors) {
                    // Interrupting wakes a thread blocked in an await, and clearing its bit makes
                    // isBlocked true for it. The signal wakes one fetchEvents waiter so that it
                    // sees the cleared bit and returns.
                    processor.interrupt();
                    clearMask(processor.getProcessMask());
                    eventAdded.signal();
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Despierta a los procesadores que esperan nuevos eventos.
     *
     * @param event El evento que ha sido añadido.
     */
    public void onEventAdded(MetricEvent event) {
        lock.lock();
        try {
            Logger.logInfo("EventProcessManager", "EventAdded: " + event.getEventType());
            eventAdded.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the pending records for mask. It returns null when interrupted, or when nothing is
     * pending and the mask's bit has been cleared.
     */
    @Override
    public List fetchEvents(int mask) {
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.logError("EventProcessManager", "Error al bloquear EventProcessAdapter with mask: " + mask);
            return null;
        }
        List result;
        try {
            // EventStore.queryEvents returns null, not an empty list, when no row matches, so null
            // drives the wait. Example: with processMask 1, mask 1 and no rows, the loop waits;
            // after clearMask(1), processMask is 0, isBlocked is true and the loop ends with null.
            while (true) {
                result = EventStore.queryEvents(mask);
                if (result == null && !isBlocked(mask)) {
                    Logger.logInfo("EventProcessManager", "EventProcessAdapter with mask: " + mask + " blocked");
                    eventAdded.await();
                    Logger.logInfo("EventProcessManager", "EventProcessAdapter with mask: " + mask + " unblocked");
                } else {
                    break;
                }
            }
            logDeletedCount();
        } catch (InterruptedException e) {
            // Passes the wake-up on, so a signal taken by this interrupted waiter is not lost to
            // another waiter.
            eventAdded.signal();
            Logger.logError("EventProcessManager", "Error al bloquear EventProcessAdapter with mask: " + mask);
            return null;
        } finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * The update is by record id, so exactly one changed row is expected; any other count is only
     * logged.
     */
    @Override
    public void markDelivered(EventRecord record, int mask) {
        int foundChanges = EventStore.markDelivered(record, mask);
        if (foundChanges != 1) {
            Logger.logError("EventProcessManager", "Se esperaba actualizar " + 1 + " row y se han actualizado " + foundChanges);
        }
        logDeletedCount();
    }

    /**
     * No shown code restores a cleared bit. The cache is replaced so that later lookups recompute
     * their masks from the processors.
     */
    @Override
    public void clearMask(int mask) {
        synchronized (maskCache) {
            processMask = processMask & ~mask;
            maskCache = new SparseIntArray();
        }
    }

    /**
     * True when none of mask's bits remain in processMask, meaning that processor was stopped or
     * gave up.
     */
    private boolean isBlocked(int mask) {
        return (processMask & mask) == 0;
    }

    /**
     * Returns true at once when connected. Otherwise it waits once for a signal on
     * connectionChanged and returns true after it, without checking connected again. Returns false
     * if interrupted while locking or waiting.
     */
    @Override
    public boolean waitForConnection() {
        boolean connectedMasked = false;
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException e) {
            Logger.logErrorWithThrowable("EventProcessManager", "Error al bloquear EventProcessAdapter: " + toString(), e);
            return connectedMasked;
        }
        try {
            if (!connected) {
                connectionChanged.await();
            }
            connectedMasked = true;
        } catch (InterruptedException e) {
            // Passes the wake-up on to another waiter, as in fetchEvents.
            connectionChanged.signal();
            Logger.logErrorWithThrowable("EventProcessManager", "Error al bloquear EventProcessAdapter: " + toString(), e);
        } finally {
            lock.unlock();
        }
        return connectedMasked;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only network notifications count, and data is taken as NetworkInfo. A null or
        // disconnected network sets connected to false without signalling, so waiters keep waiting
        // until a connection arrives.
        if (observable instanceof NetworkObservable) {
            NetworkInfo network = (NetworkInfo) data;
            lock.lock();
            try {
                connected = (network != null && network.isConnected());
                if (connected) {
                    Logger.logInfo("EventProcessManager", "Connection ON");
                    connectionChanged.signalAll();
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Lists the active process mask, then each processor's name with its enabled mask, all in
     * binary.
     */
    @Override
    public String toString() {
        String toString = "mCurrentProcessMask: [" + NumberParser.toBinaryString(processMask) + "]\n";
        int processors_length = 0;
        if (processors != null) {
            processors_length = processors.length;
        }
        toString += "mProcessorEvent: [" + processors_length + "]\n";
        for (EventProcessThread app : processors) {
            toString += " # [" + app.getName() + "] " + "mask: [" + NumberParser.toBinaryString(app.getEnabledMask()) + "]\n";
        }
        return toString;
    }
}
