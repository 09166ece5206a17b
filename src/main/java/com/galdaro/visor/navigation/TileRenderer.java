package com.galdaro.visor.navigation;

import android.graphics.Bitmap;

import com.galdaro.visor.render.RenderThreadPool;
import com.galdaro.visor.render.TileTask;
import com.galdaro.visor.render.TileTaskListener;
import com.galdaro.visor.util.DeviceUtils;

/**
 * Agente maestro de la generación de baldosas. En la inicialización obtiene la cantidad de
 * hilos soportados por el dispositivo.
 */
public class TileRenderer
{
    private static int slotCount;
    private RenderThreadPool renderQueue;
    TileBitmapCache bufferCache;

    private Object monitor = new Object();


    /**
     * Constructor de la clase.
     */
    public TileRenderer( int width, int height )
    {
        // The thread count is stored in a static field, so every renderer instance shares the
        // value set by the most recent constructor.
        slotCount = DeviceUtils.countCpus();

        this.bufferCache = new TileBitmapCache( width, height );
        // The cache has to be primed before the first acquire, which otherwise finds no slots in
        // the LRU snapshot.
        this.bufferCache.releaseAll();

        this.renderQueue = new RenderThreadPool( TileRenderer.slotCount, width, height );
    }

    /**
     * Devuelve la baldosa si está en la cache. De lo contrario encola su renderizado y devuelve null.
     *
     * @param tile     Referencia a la baldosa.
     * @param position Referencia a la matriz.
     * @param listener listener para ser notificado.
     */
    public Bitmap fetchTile(Tile tile, GridPoint position, TileTaskListener listener)
    {
        // Holds the monitor so that the check for a running render, the lookup and the enqueue
        // happen together with respect to destroy().
        Bitmap result = null;

        synchronized (monitor)
        {
            if (this.renderQueue != null)
            {
                // A tile that is already rendering returns null without a lookup or a new task, so
                // the same tile is not queued twice.
                if (!this.renderQueue.isExecuting(tile.getKey()))
                {
                    result = this.bufferCache.lookup(String.valueOf(tile.getPage()), tile.getScale(), tile.getColumn(), tile.getRow());
                    if (result == null)
                    {
                        TileTask renderTask = TileTask.create(tile, listener, this.bufferCache, position);
                        if (renderTask != null)
                        {
                            renderQueue.enqueue(renderTask);
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Libera la cache.
     *
     * @param tile el objeto a liberar.
     */
    public void releaseTile(Tile tile)
    {
        if (this.bufferCache != null)
        {
            this.bufferCache.release(String.valueOf(tile.getPage()), tile.getScale(), tile.getColumn(), tile.getRow());
        }
    }

    public void cancelTask(GridPoint position)
    {
        if (this.renderQueue != null)
        {
            this.renderQueue.cancelAllFor(position);
        }
    }

    public int positionOf(GridPoint position)
    {
        int result = 0;
        if (this.renderQueue != null)
        {
            this.renderQueue.setCurrentKey(position);
        }

        return result;
    }

    /**
     * This delegates to cancelPendingFor, which may drop pending work rather than only count it.
     */
    public int countAhead(GridPoint position)
    {
        int result = 0;
        if (this.renderQueue != null)
        {
            result = this.renderQueue.cancelPendingFor(position);
        }

        return result;
    }

    /**
     * Detiene la pool de hilos y libera la cache.
     */
    public void destroy()
    {
        synchronized (monitor)
        {
            // Detenemos la pool de hilos.
            this.renderQueue.shutdown();
            this.renderQueue = null;

            // Liberamos la cache.
            this.bufferCache.destroy();
            this.bufferCache = null;
        }
    }
}
