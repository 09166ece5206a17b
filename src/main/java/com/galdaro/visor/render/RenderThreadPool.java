/*
 * Owns a fixed set of started render threads plus one unstarted spare per slot, all fed from one
 * TileQueue, and a PoolWatchdog that swaps stuck threads for spares. Tile ids move from queuedKeys
 * to executingKeys in onTaskStarted and leave in onTaskFinished, all under lock, which the
 * watchdog also holds while scanning. setCurrentKey points both the queue and the watchdog at the
 * tiles to render first.
 */
package com.galdaro.visor.render;

import com.galdaro.visor.navigation.GridPoint;

import java.util.HashSet;
import java.util.Set;

public class RenderThreadPool implements TileRenderListener {
    protected RenderThread[] threads;
    protected RenderThread[] spareThreads;

    protected Object lock = new Object();
    final int threadCount;
	TileQueue queue;
    final int tileWidth;
    final int tileHeight;

    GridPoint currentKey;
    private PoolWatchdog watchdog;
    private HashSet queuedKeys;
    private HashSet executingKeys;


    public RenderThreadPool(int size, int width, int height){
        threadCount = size;
        queue = new TileQueue();

        tileWidth = width;
        tileHeight = height;
        queuedKeys = new HashSet();
        executingKeys = new HashSet();

        this.createThreads();
        this.watchdog = new PoolWatchdog(this);
        watchdog.start();
	}

    private void createThreads(){
        threads = new RenderThread[threadCount];
        spareThreads = new RenderThread[threadCount];

        for (int i = 0; i < threadCount; i++) {
            threads[i] = new RenderThread(queue, tileWidth, tileHeight, this);
            threads[i].start();
            spareThreads[i] = new RenderThread(queue, tileWidth, tileHeight, this);
        }
    }

    /**
     * A task is offered when its tile id is newly added to queuedKeys or, if it is already there,
     * is also executing; an id that is only waiting is not offered again.
     */
    public void enqueue(TileTask task){
        boolean result;
        synchronized (lock) {
            result = queuedKeys.add(task.getTileId());
            if(!result){
                result = executingKeys.contains(task.getTileId());
            }
        }
        if(result) {
            queue.offerTask(task);
        }
    }

    /**
     * @param tileId Identificador de la tile
     * @return true si la tile se está rasterizando
     */
    public boolean isExecuting(String tileId){
        synchronized (lock) {
            return executingKeys.contains(tileId);
        }
    }

    public void setCurrentKey(GridPoint key){
        queue.setCurrentKey(key);
        synchronized (lock) {
            currentKey = key;
        }
    }

    public void shutdown(){
        synchronized (lock) {
            for (int t = 0; t < threadCount; t++) {
                threads[t].stopRendering();
            }
            queue.close();
            watchdog.requestStop();
            watchdog = null;
            queuedKeys.clear();
        }
    }

    /**
     * Drops every waiting task for key from both buckets and returns how many tile ids went;
     * running tasks are untouched.
     */
    public int cancelAllFor(GridPoint key){
        synchronized (lock) {
            Set removed = queue.clearKeysFor(key);
            queuedKeys.removeAll(removed);
            return removed.size();
        }
    }

    /**
     * Same, but only for the non-visible tasks of key, those in the secondary bucket.
     */
    public int cancelPendingFor(GridPoint key){
        synchronized (lock) {
            Set removed = queue.clearSecondaryFor(key);
            queuedKeys.removeAll(removed);
            return removed.size();
        }
    }

    /**
     * Sets EXECUTING under the same lock the watchdog scans with, so it sees the id sets and the
     * state together.
     */
    @Override
    public void onTaskStarted(TileTask task, RenderThread executor) {
        synchronized (lock) {
            queuedKeys.remove(task.getTileId());
            executingKeys.add(task.getTileId());
            executor.setState(RenderState.EXECUTING);
        }
    }

    @Override
    public void onTaskFinished(TileTask task, RenderThread executor) {
        synchronized (lock) {
            executingKeys.remove(task.getTileId());
            executor.setState(RenderState.ITERATING);
        }
    }
}
