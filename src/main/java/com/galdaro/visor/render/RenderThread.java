/*
 * Worker thread that repeatedly takes a TileTask from the shared TileQueue, renders it with its
 * own PDFRasterizer into a reused pixel buffer, and reports start and finish to its
 * TileRenderListener, which sets its state. The watchdog reads that state, the running time and
 * the current key to decide whether to replace it. The loop ends after stopRendering once the
 * current take or render returns, and the thread then destroys its rasterizer.
 */
package com.galdaro.visor.render;

import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.ThreadUtils;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFRasterizer;

public class RenderThread extends Thread {
	private int[] buffer;
	private PDFRasterizer rasterizer;
	private TileQueue taskQueue;
	private TileTask currentTask;
	private TileRenderListener listener;

    private RenderState state;
    private Object lock = new Object();
    private GridPoint currentKey;
    private long lastStartTime;

	private volatile boolean running = true;
	private int tileWidth;
	private int tileHeight;

	public RenderThread(TileQueue queue, int tileW, int tileH, TileRenderListener listener) {
        tileWidth = tileW;
        tileHeight = tileH;
        taskQueue = queue;
        this.listener = listener;

		try {
            rasterizer = new PDFRasterizer();
            rasterizer.setAntiAliasing(true);
            rasterizer.setPathHinting(true);
		} catch (PDFNetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only sets the flag; a thread blocked in waitForTask or busy rendering stays there until the
	 * queue closes or the task ends.
	 */
	public void stopRendering() {
        this.running = false;
	}

    /**
     * Destroys the rasterizer only for a thread that is not alive, such as a never-started spare;
     * a running thread destroys its own at the end of run.
     */
    public void releaseRasterizer(){
        if(this.isAlive() == false && rasterizer !=null){
            try {
                rasterizer.destroy();
            } catch (PDFNetException e) {
                Logger.logInfo("RenderThread", "mRasterizer.destroy() " + e.getMessage());
            }
            rasterizer = null;
        }
    }

    public RenderState getRenderState(){
        synchronized (lock){
            return state;
        }
    }

    public void setState(RenderState state){
        synchronized (lock){
            this.state = state;
        }
    }

    public long getRunningTime(){
        return System.currentTimeMillis() - lastStartTime;
    }

    public GridPoint getCurrentKey(){
        return currentKey;
    }

    @Override
	public void run() {
        Thread.currentThread().setName(this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode()));

		// Allocated here on the render thread, one int per pixel, and reused by every task:
		// 256x256 tiles give 65536 ints.
		buffer = new int[tileWidth * tileHeight];

		Logger.logVerbose("RenderThread", " [ " + ThreadUtils.currentThreadId() + " ] Empieza");

        while (running) {
            setState(RenderState.WAITING);

            currentTask = takeTask();
            // Null when the queue is closed or the wait was interrupted; the loop then rechecks
            // running.
            if(currentTask != null){
                listener.onTaskStarted(currentTask, this);
                currentKey = currentTask.getKey();
                lastStartTime = System.currentTimeMillis();
                currentTask.render(rasterizer, buffer);
                listener.onTaskFinished(currentTask, this);
            }
        }

        Logger.logVerbose("RenderThread", " [ " + ThreadUtils.currentThreadId() + " ] Termina");

        try {
            rasterizer.destroy();
		} catch (PDFNetException e) {
			Logger.logInfo("RenderThread", "mRasterizer.destroy() " + e.getMessage());
		}
        rasterizer = null;
        listener = null;
        taskQueue = null;
        currentTask = null;
        buffer = null;

        System.gc();
	}

    private TileTask takeTask() {
        TileTask result = null;
        try {
            result = taskQueue.waitForTask();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
