package com.galdaro.visor.navigation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.galdaro.visor.util.Logger;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Fixed pool of equally sized tile bitmaps, addressed by slot index and reused in LRU order.
 * Callers hold a slot from acquire or lookup until release, and the lock guards all of this state.
 */
public class TileBitmapCache
{
    public static String TAG = "RenderCache";

    protected int slotCount;

    protected int tileWidth;
    protected int tileHeight;
    protected int tilePixels;
    protected double memoryFraction = 0.4;

    // Buffers propiamente dichos.
    private Bitmap[] bitmaps;

    // Records of which tiles are filled in which slots of the cache.
    private HashMap keyToSlot;               // Maps keys to slot indices.
    private SparseArray slotToKey;        // Inverse map of keyToSlot.
    private LruIndex lru;                         // Primary LRU list of buffer indices (reverse order).
    private boolean[] free;                              // Reverse index - if true, a given element of mBuffers is in the free list.
    private int freeCount;                             // Tracks how many buffers are free - to prevent fetching when full.
    private int[] holds;                               // How many callers currently hold each slot.
    private final ReentrantLock lock;            // Also the lock for mNotEmpty condition.
    private final Condition notEmpty;            // Signaled when a buffer is returned to the LRU cache.

    private int highestSlot;                             // Índice más alto utilizado.

    long createdCount = 0;


    public TileBitmapCache(int width, int height)
    {
        this.tileWidth = width;
        this.tileHeight = height;

        // The slot count is sized from the free heap at construction, so the same tile size can
        // yield different counts on different runs.
        slotCount = computeSlotCount();
        tilePixels = (this.tileWidth * this.tileHeight);

        bitmaps = new Bitmap[slotCount];

        // Inicializar slot de lookup
        free = new boolean[slotCount];
        holds = new int[slotCount];
        keyToSlot = new HashMap();
        slotToKey = new SparseArray();
        lru = new LruIndex(slotCount);
        freeCount = slotCount;

        // Mecanismo de sincronizacion
        lock = new ReentrantLock(false);
        notEmpty = lock.newCondition();

        highestSlot = -1;
    }

    protected int computeSlotCount()
    {
        long memory = freeHeapBytes();
        long tileBytes = tileBytes();

        // Takes memoryFraction of the tiles that fit in free heap, e.g. 100 MB free with 256x256
        // tiles (262,144 bytes) gives 400 tiles, so 160 slots.
        int maxMemory = (int) ((memory / tileBytes) * memoryFraction);

        return maxMemory;
    }

    private long freeHeapBytes()
    {
        Runtime r = Runtime.getRuntime();
        long total = r.totalMemory();
        long used = total - r.freeMemory();
        // Heap still available to grow into: the maximum heap minus what is in use now, not just
        // the free part of the current heap.
        return r.maxMemory() - used;
    }

    private long tileBytes()
    {
        // Four bytes per pixel matches the ARGB_8888 bitmaps created in acquire. The product is
        // computed in int before widening.
        return (tileWidth * tileHeight) * 4;
    }

    /**
     * Slots at or below highestSlot keep their bitmap and free flag. Any new slots start empty and
     * free, and the LRU index is resized to match.
     */
    private void growSlots(int requestedSlots)
    {
        requestedSlots = Math.max(requestedSlots, this.highestSlot + 1);

        if (requestedSlots != this.highestSlot)
        {
            // Comenzamos assignando el nuevo array de bitmaps.
            Bitmap[] larger = new Bitmap[requestedSlots];
            boolean[] freeMore = new boolean[requestedSlots];
            int[] holdsMore = new int[requestedSlots];

            for (int i = 0; i < requestedSlots; i++)
            {
                // La nueva matriz tendrá _requestedSlots_, a partir de 0 hasta N donde N <= previo.length. Por lo tanto,
                // si le piden 5 slots, el índice de esos slots va a estar comprendido en [0, 4]. El anterior,
                // contenía slots. Los nuevos que se guerran en el array __seran__ null y free.
                // Los index nos indican la fila donde se encuentran los buffers en la matriz previa.

                if (i <= this.highestSlot)
                {
                    larger[i] = this.bitmaps[i];
                    freeMore[i] = this.free[i];
                    holdsMore[i] = this.holds[i];
                }
                else
                {
                    larger[i] = null;
                    freeMore[i] = true;
                }
            }

            lru.shrink(requestedSlots, this.highestSlot);

            this.bitmaps = larger;
            this.free = freeMore;
            this.holds = holdsMore;
            this.freeCount -= this.slotCount - requestedSlots;
            this.slotCount = requestedSlots;
        }
    }

    protected String formatBytes(double bytes)
    {
        DecimalFormat format = new DecimalFormat("###,###,###");
        return format.format(bytes);
    }

    /**
     * The key joins the page, the factor rounded to two decimals and the tile column and row, e.g.
     * "3_1.50_2_4". The decimal separator follows the default locale.
     */
    @SuppressLint("DefaultLocale")
    public static String buildKey(String page, float factor, int left, int top)
    {
        String page2 = (page == null) ? "" : page;
        return page2 + "_" + String.format(Locale.getDefault(), "%.2f", factor) + "_" + left + "_" + top;
    }

    /**
     * Marks every slot free and empty and feeds each index into the LRU, so that acquire can find
     * all slots through the snapshot.
     */
    public void releaseAll()
    {
        for (Integer i = 0; i < this.slotCount; i++)
        {
            bitmaps[i] = null;
            free[i] = true;
            holds[i] = 0;

            lru.evictAndInsert(i);
        }
    }

    /**
     * Devuelve un bitmap libre identificado por key ( _page_ + _factor_ + _left_ + _top_ ) listo para usar.
     * <p>
     * Si no existe espacio, cuando se libere un buffer, este se utilizará.
     *
     * @param page   la página del documento
     * @param factor el factor actual
     * @param left   la coordenada horizontal, medida en posicion de baldosas. NO en pixeles.
     * @param top    la coordenada vertical, medida en posicion de baldosas. NO en pixeles.
     *
     * @return el bitmap asociado.
     */
    public Bitmap acquire(String page, float factor, int left, int top)
    {
        this.lock.lock();
        try
        {
            // Si se requiere, reajustar el tamaño de la cache.
            int requiredSlots = computeSlotCount();

            // Resizing happens only when the recomputed count plus the number of bitmaps created
            // so far is below the current slot count.
            long sum = requiredSlots + createdCount;
            if (sum < this.slotCount)
            {
                this.growSlots(requiredSlots);
            }

            // Espera hasta que se pueda entregar un buffer libre.
            while (freeCount <= 0)
            {
                try
                {
                    notEmpty.await();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            freeCount--;

            // Encontrar cual tile se encontrará en dicho índice.
            String tileKey = buildKey(page, factor, left, top);

            // Walks a snapshot from least to most recently used, so the oldest free slot is reused
            // first, along with its existing bitmap.
            Integer[] copy = (Integer[]) lru.snapshot();
            for (Integer i = 0; i < copy.length; i++)
            {
                Integer slot = copy[i];
                if (this.free[slot])
                {
                    this.highestSlot = Math.max(this.highestSlot, slot);

                    Bitmap r = this.bitmaps[slot];
                    if (r == null)
                    {
                        r = Bitmap.createBitmap(this.tileWidth, this.tileHeight, Bitmap.Config.ARGB_8888);
                        bitmaps[slot] = r;

                        createdCount++;
                    }

                    this.free[slot] = false;
                    this.holds[slot] = 1;
                    lru.touch(slot);

                    // Drops the key of the slot's previous tile so that lookup no longer returns
                    // this reused bitmap for that tile.
                    String oldKey = (String) slotToKey.get(slot);
                    keyToSlot.remove(oldKey);

                    keyToSlot.put(tileKey, slot);
                    slotToKey.put(slot, tileKey);

                    return r;
                }
            }

            // Reached only if no free slot turns up despite freeCount being positive. The caller
            // then receives null.
            Bitmap result = null;
            if (result == null)
            {
                // Imposible, tiene disponibilidad y pasó el lock.
                Logger.reportWtf(TAG, "La llamada a getEmptyBuffer a devuelto un bitmap null.\n");
            }

            return result;

        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * Devuelve un bitmap previamente asignado para esa combinación. De lo contrario, devolverá null.
     *
     * @param page   página
     * @param factor factor de escala
     * @param left   columna tileada
     * @param top    fila tileada
     *
     * @return @Bitmap si existe para dicha coordenada. De lo contrario null.
     */
    public Bitmap lookup(String page, float factor, int left, int top)
    {
        Bitmap result = null;

        String key = buildKey(page, factor, left, top);
        this.lock.lock();
        try
        {
            // A cache hit marks the slot as in use and, if it was free, uses up one free count, so
            // each lookup that returns a bitmap must be paired with a release.
            Integer slot = (Integer) keyToSlot.get(key);
            if (slot != null)
            {
                free[slot] = false;
                result = this.bitmaps[slot];
                if (holds[slot]++ == 0)
                {
                    freeCount--;
                }

                lru.touch(slot);
            }

            return result;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * Libera un buffer.
     */
    public void release(String page, float factor, int left, int top)
    {
        this.lock.lock();
        try
        {
            // Si tenemos el buffer en el indice, liberarlo.
            String key = buildKey(page, factor, left, top);
            Integer i = (Integer) keyToSlot.get(key);

            if (i != null)
            {
                // The key mapping is kept after release, so a later lookup can still hit this
                // bitmap until acquire reuses the slot for another tile.
                if (--holds[i] <= 0)
                {
                    holds[i] = 0;
                    free[i] = true;
                    freeCount++;

                    notEmpty.signal();
                }
            }
            else
            {
                Logger.reportWtf(TAG, "No se encuentra el ID (" + key + ") en mBufferCache");
            }
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * Recycled bitmaps cannot be drawn again. After this the LRU is null, so the cache must not be
     * used any more.
     */
    public void destroy()
    {
        for (int i = 0; i < this.slotCount; i++)
        {
            if (this.bitmaps[i] != null)
            {
                this.bitmaps[i].recycle();
                this.bitmaps[i] = null;
            }
        }

        keyToSlot.clear();
        slotToKey.clear();

        lru = null;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("NUM_BUFFERS: ").append(this.slotCount).append("\n");
        // This prints the pixel count per tile. The byte size is four times that.
        buffer.append("BUFFER_SIZE: ").append(formatBytes(this.tilePixels)).append(" bytes\n");
        buffer.append("TILE_WIDTH: ").append(this.tileWidth).append(" TILE_HEIGHT: ").append(this.tileHeight).append("\n");

        buffer.append("\n").append("mFreeBuffersCount: ").append(this.freeCount).append("\n");

        buffer.append("mReleaseBuffer: [");
        for (int i = 0; free != null && i < free.length; i++)
        {
            buffer.append(free[i] ? "_" : "X");
        }
        buffer.append("]\n");

        if (keyToSlot != null)
        {
            buffer.append("mBufferCache: ").append((keyToSlot != null) ? "(" + keyToSlot.size() + ") [" : "[");
            Set<String> keys = keyToSlot.keySet();
            for (String key : keys)
            {
                buffer.append("{" + key + "}=" + keyToSlot.get(key));
            }
            buffer.append("]\n");
        }

        buffer.append("mReverseBufferCache: ").append((slotToKey != null) ? "(" + slotToKey.size() + ") [" : "[");
        for (int i = 0; slotToKey != null && i < slotToKey.size(); i++)
        {
            if (i != 0)
            {
                buffer.append(" ");
            }
            buffer.append(i + "={").append((String) slotToKey.valueAt(i)).append("}");
        }
        buffer.append("]\n");

        Object[] copy = null;
        if (lru != null)
        {
            copy = lru.snapshot();
        }

        buffer.append("mIndexBufferLRU: -[");
        for (int i = 0; copy != null && i < copy.length; i++)
        {
            buffer.append((i != 0) ? " ," : "").append(copy[i]);
        }
        buffer.append("]+\n");

        return buffer.toString();
    }
}
