/*
 * Runs beside a RenderThreadPool: about once a second, under the pool lock, it swaps any executing
 * thread that has spent over 5000 ms on a tile whose key differs from the pool's current key for
 * the spare in the same slot, then refills empty spare slots. After requestStop it empties both
 * thread arrays and frees the spare rasterizers.
 */
package com.galdaro.visor.render;

import com.galdaro.visor.util.ThreadUtils;

class PoolWatchdog extends Thread {

    private RenderThreadPool pool;
    private volatile boolean running = true;

    public PoolWatchdog(RenderThreadPool pool) {
        this.pool = pool;
    }

    public void requestStop(){
        this.running = false;

    }

    @Override
    public void run() {
        while (running){
            Thread.currentThread().setName("RenderThreadPool " + this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode()));
            //dormimos un segundo
            ThreadUtils.sleepRetry(1000, 2);
            synchronized (pool.lock){
                // Rechecked under the lock so that a stop requested during the sleep never swaps
                // in a spare.
                if(running == false){
                    break;
                }
                // Example: a thread began a tile for key (2,1) 6000 ms ago while currentKey is
                // (0,0), so it is replaced; a thread on (0,0) is kept however long it runs.
                for(int t=0;t < pool.threadCount;t++){
                    RenderThread th = pool.threads[t];
                    //El thread se encuentra "corriendo"
                    if(th.getRenderState() == RenderState.EXECUTING &&
                            //Y ha excedido el tiempo máximo de ejecución
                            th.getRunningTime() > 5000 &&
                            //El tile que se esta renderizando ahora no es el actual
                            pool.currentKey.equals(th.getCurrentKey()) == false){

                        //Cancelamos el thread
                        pool.threads[t].stopRendering();
                        pool.threads[t].setPriority(Thread.MIN_PRIORITY);
                        //Reemplazamos el thread
                        pool.threads[t] = pool.spareThreads[t];
                        pool.threads[t].start();
                        //Dejamos libre el hueco del spare
                        pool.spareThreads[t] = null;
                    }
                }
            }

            //Inicializamos los threads null
            for(int sp=0;sp < pool.threadCount;sp++){
                // Runs without the pool lock, so building spares does not block pool callbacks.
                if(pool.spareThreads[sp] == null){
                    pool.spareThreads[sp] = new RenderThread(pool.queue, pool.tileWidth, pool.tileHeight, pool);
                }
            }
        }
        if(pool.threads != null){
            for(int t=0;t < pool.threadCount;t++){
                pool.threads[t] = null;
            }
            pool.threads = null;
        }
        if(pool.spareThreads != null){
            for(int t=0;t < pool.threadCount;t++){
                // Spares were never started, so releaseRasterizer finds them not alive and
                // destroys their rasterizers.
                pool.spareThreads[t].releaseRasterizer();
                pool.spareThreads[t] = null;
            }
            pool.spareThreads = null;
        }
        pool = null;
    }
}
