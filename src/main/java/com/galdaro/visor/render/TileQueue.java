package com.galdaro.visor.render;

import android.util.SparseArray;

import com.galdaro.visor.navigation.GridPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Tasks are grouped by GridPoint key and are only taken for the current key; each key has a
 * primary bucket for visible tiles and a secondary bucket for tiles off screen.
 */
public class TileQueue implements BlockingQueue {

    private boolean closed = false;
    private Object mapLock = new Object();
    /**
     * These are nested maps, horizontal then vertical, down to a LinkedHashMap from tile id to
     * task in insertion order.
     */
    private SparseArray primaryBuckets;

    private SparseArray secondaryBuckets;

    private GridPoint currentKey;
    private final ReentrantLock lock ;
    private final Condition notEmpty ;
    /**
     * Inserta el elemento especificado al final de la cola correspondiente a su clave.
     *
     * @param runnable El elemento a añadir
     *
     * @throws NullPointerException Si el elemento especificado es nulo
     */
    @Override
    public boolean add(Object runnable){
        return this.enqueue((Runnable) runnable);
    }

    /**
     * Recupera, pero no elimina, la cabeza de esta cola. Este método te
     * diferente de {@link #peek} sólo en que lanza una excepción si esta cola es
     * vacío.
     *
     * @return La cabeza de esta cola
     * @throws NoSuchElementException	La excepción si esta cola está vacía
     */
    @Override
    public Object element() {
        return this.headTask();
    }

    /**
     * Inserta el elemento especificado al final de la cola correspondiente a su clave.
     *
     * @param runnable El elemento que se añadirá
     * @return siempre true
     * @throws NullPointerException Si el elemento especificado es nulo
     */

    @Override
    public boolean offer(Object runnable) {
        return this.offerTask((Runnable) runnable);
    }

    /**
     * Igual que {@link #offer(Object)}; no espera.
     *
     * @param runnable           el elemento a añadir
     * @param timeout   no se utiliza
     * @param unit      no se utiliza
     * @return siempre true
     * @throws NullPointerException Si el elemento especificado es nulo
     */
    @Override
    public boolean offer(Object runnable, long timeout, TimeUnit unit) {
        return this.offerTimed((Runnable) runnable, timeout, unit);
    }

    /**
     * Recupera, pero no elimina, la cabeza de esta cola,
     * o devuelve {@code null} si la cola está vacía.
     *
     * @return La cabeza de esta cola, o {@code null} si esta cola está vacía
     */
    @Override
    public Object peek() {
        return this.peekTask();
    }

    /**
     * Recupera y elimina la cabeza de esta cola,
     * o devuelve {@code null} si la cola está vacía.
     *
     * @return La cabeza de esta cola, o {@code null} si esta cola está vacía
     */
    @Override
    public Object poll() {
        return this.pollTask();
    }

    /**
     * Igual que {@link #poll()}; no espera.
     *
     * @param timeout no se utiliza
     * @param unit no se utiliza
     * @return La cabeza de esta cola, o {@code null} si esta cola está vacía
     */
    @Override
    public Object poll(long timeout, TimeUnit unit){
        return this.pollTimed(timeout, unit);
    }

    /**
     * Inserta el elemento especificado en esta cola sin esperar.
     *
     * @param runnable El elemento que se añadirá
     * @throws NullPointerException  Si el elemento especificado es nulo
     */
    @Override
    public void put(Object runnable)  {
        this.putTask((Runnable) runnable);
    }

    /**
     * Recupera y elimina la cabeza de esta cola. Este método se diferencia de
     * {@link #poll poll} en que lanza una excepción si esta cola está vacía.
     *
     * @return El encabezado de esta cola
     */
    @Override
    public Object remove() {
        return this.removeTask();
    }

    /**
     * Recupera y elimina la cabeza de esta cola, esperando si es necesario
     * hasta que un elemento se hace el disponible.
     *
     * @return El encabezado de esta cola, o {@code null} si la cola se ha cerrado
     * @throws InterruptedException   si interrumpido mientras espera
     */
    @Override
    public Object take() throws InterruptedException {
        return this.waitForTask();
    }



    /**
     * Recupera, pero no elimina, la cabeza de esta cola. Este método te
     * diferente de {@link #peekTask() } sólo en que lanza una excepción si esta cola es
     * vacío.
     *
     * @return La cabeza de esta cola
     * @throws NoSuchElementException	La excepción si esta cola está vacía
     */
    public TileTask headTask() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            LinkedHashMap bucket = selectBucket();
            if(bucket != null && bucket.size() > 0){
                return peekFirstIn(bucket);
            }
            throw new NoSuchElementException();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Recupera, pero no elimina, la cabeza de esta cola,
     * o devuelve {@code null} si la cola está vacía.
     *
     * @return La cabeza de esta cola, o {@code null} si esta cola está vacía
     */
    public TileTask peekTask() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            LinkedHashMap bucket = selectBucket();
            if(bucket != null && bucket.size() > 0){
                return peekFirstIn(bucket);
            }
            return null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Recupera y elimina la cabeza de esta cola,
     * o devuelve {@code null} si la cola está vacía.
     *
     * @return La cabeza de esta cola, o {@code null} si esta cola está vacía
     */
    public TileTask pollTask() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            LinkedHashMap bucket = selectBucket();
            if(bucket != null && bucket.size() > 0){
                return removeFirstIn(bucket);
            }
            return null;
        } finally {
            lock.unlock();
        }
    }

    public TileTask pollTimed(long timeout, TimeUnit unit){
        return pollTask();
    }

    /**
     * Recupera y elimina la cabeza de esta cola. Este método se diferencia de
     * {@link #poll poll} en que lanza una excepción si esta cola está vacía.
     *
     * @return El encabezado de esta cola
     */
    public TileTask removeTask() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            LinkedHashMap bucket = selectBucket();
            if(bucket != null && bucket.size() > 0){
                return removeFirstIn(bucket);
            }
            throw new NoSuchElementException();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Recupera y elimina la cabeza de esta cola, esperando si es necesario
     * hasta que un elemento se hace el disponible.
     *
     * @return El encabezado de esta cola, o {@code null} si la cola se ha cerrado
     * @throws InterruptedException   si interrumpido mientras espera
     */
    public TileTask waitForTask() throws InterruptedException {
        final ReentrantLock lock = this.lock;
        // An interrupt while acquiring the lock propagates directly.
        lock.lockInterruptibly();
        try {
            if(closed){
                return null;
            }
            try {
                // Only tasks for the current key count, so threads keep waiting while other keys
                // have work.
                while (countTasks() == 0){
                    notEmpty.await();
                    // close() wakes every waiter; each one returns null instead of reading from
                    // the cleared buckets.
                    if(closed){
                        return null;
                    }
                }
            } catch (InterruptedException ie) {
                // A signal passed on to another waiter prevents it from being lost.
                notEmpty.signal(); // propagate to non-interrupted thread
                throw ie;
            }

            LinkedHashMap bucket = selectBucket();
            // The count is above zero here, so selectBucket returns a non-empty bucket.
            return removeFirstIn(bucket);
        } finally {
            lock.unlock();
        }
    }

    // Las tiles visibles de la clave actual tienen prioridad sobre las no visibles
    private LinkedHashMap selectBucket(){
        // Looking a key up creates empty buckets for it, so every key queried stays in memory.
        LinkedHashMap result = primaryBucket(currentKey);
        if(result.size() <= 0){
            result = secondaryBucket(currentKey);
            if(result.size() <= 0){
                result = null;
            }
        }
        return result;
    }


    /**
     * @return true if this queue contains no elements for the current key
     */
    @Override
    public boolean isEmpty() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return countTasks() == 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * @return the number of elements in this queue for the current key
     */
    @Override
    public int size() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return countTasks();
        } finally {
            lock.unlock();
        }
    }

    private int countTasks(){
        return countFor(currentKey);
    }

    private int countFor(GridPoint key){
        int result = 0;
        result += primaryBucket(key).size();
        result += secondaryBucket(key).size();
        return result;
    }
    /**
     * Inserts the specified element at the tail of the bucket for its key.
     *
     * @return {@code true}
     * @throws NullPointerException if the specified element is null
     */
    public boolean enqueue(Runnable runnable) {
        if (runnable ==null) throw new NullPointerException();
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            TileTask rt = ((TileTask)runnable);
            this.insert(rt.getKey(), rt);
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Inserts the specified element at the tail of the bucket for its key.
     *
     * @return {@code true}
     * @throws NullPointerException if the specified element is null
     */
    public boolean offerTask(Runnable runnable) {
        if (runnable ==null) throw new NullPointerException();
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            TileTask rt = ((TileTask)runnable);
            this.insert(rt.getKey(), rt);
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
        return true;
    }


    /**
     * Same as {@link #offerTask(Runnable)}; the timeout is ignored.
     *
     * @return {@code true}
     * @throws NullPointerException if the specified element is null
     */
    public boolean offerTimed(Runnable runnable, long timeout, TimeUnit unit) {
        return  this.offerTask(runnable);
    }


    /**
     * Same as {@link #offerTask(Runnable)}; never waits.
     * @throws NullPointerException if the specified element is null
     */

    public void putTask(Runnable runnable) {
        this.offerTask(runnable);
    }

    // The following collection operations are not supported and return empty values.

    @Override
    public boolean addAll(Collection c) {
        return false;
    }

    @Override
    public boolean containsAll(Collection c) {
        return false;
    }

    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public boolean removeAll(Collection c) {
        return false;
    }

    @Override
    public boolean retainAll(Collection c) {
        return false;
    }

    @Override
    public Object[] toArray() {
        return null;
    }

    @Override
    public Object[] toArray(Object[] a) {
        return null;
    }

    @Override
    public boolean contains(Object o) {
        return false;
    }

    @Override
    public int drainTo(Collection c) {
        return 0;
    }

    @Override
    public int drainTo(Collection c, int maxElements) {
        return 0;
    }

    @Override
    public int remainingCapacity() {
        return 0;
    }

    @Override
    public boolean remove(Object o) {
        return false;
    }

    public TileQueue() {
        lock = new ReentrantLock(false);
        notEmpty = lock.newCondition();

        this.primaryBuckets = new SparseArray();
        this.secondaryBuckets = new SparseArray();

        // Starts at key (0, 0), so tasks for other keys wait until setCurrentKey is called.
        this.currentKey = GridPoint.of(0, 0);
    }

    private void insert(GridPoint key, TileTask rt){
        LinkedHashMap bucket = null;
        if(rt.isValid()){
            bucket = primaryBucket(key);
        }
        else {
            bucket = secondaryBucket(key);
        }
        synchronized (mapLock) {
            // A second task with the same id replaces the first but keeps its original place in
            // the order.
            bucket.put(rt.getTileId(), rt);
        }
    }

    private TileTask peekFirstIn(LinkedHashMap bucket){
        synchronized (mapLock) {
            Iterator it = bucket.values().iterator();
            return (TileTask) it.next();
        }
    }
    private TileTask removeFirstIn(LinkedHashMap bucket){
        synchronized (mapLock) {
            Iterator it = bucket.values().iterator();
            TileTask result = (TileTask)it.next();
            bucket.remove(result.getTileId());
            return result;
        }
    }

    public void setCurrentKey(GridPoint currentKey){
        lock.lock();
        try {
            this.currentKey = currentKey;
            // A change of key wakes one waiter, since the new key may already have tasks.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    public Set clearKeysFor(GridPoint key){
        final ReentrantLock lock = this.lock;
        Set result = new HashSet();
        lock.lock();
        try {
            LinkedHashMap priBucket = primaryBucket(key);
            // The returned ids let the pool drop these tiles from its queued set.
            result.addAll(priBucket.keySet());
            priBucket.clear();
            LinkedHashMap secBucket = secondaryBucket(key);
            result.addAll(secBucket.keySet());
            secBucket.clear();
        } finally {
            lock.unlock();
        }
        return result;
    }

    public Set clearSecondaryFor(GridPoint key){
        final ReentrantLock lock = this.lock;
        Set result = new HashSet();
        lock.lock();
        try {
            LinkedHashMap secBucket = secondaryBucket(key);
            result.addAll(secBucket.keySet());
            secBucket.clear();
        } finally {
            lock.unlock();
        }
        return result;
    }

    public void close(){
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Unlike clear(), close() also marks the queue closed, so every later waitForTask
            // returns null.
            primaryBuckets.clear();
            secondaryBuckets.clear();
            closed = true;
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            primaryBuckets.clear();
            secondaryBuckets.clear();
        } finally {
            lock.unlock();
        }
    }

    private LinkedHashMap primaryBucket(GridPoint key){
        return bucketFor(key, primaryBuckets);
    }

    private LinkedHashMap secondaryBucket(GridPoint key){
        return bucketFor(key, secondaryBuckets);
    }

    private LinkedHashMap bucketFor(GridPoint key, SparseArray buckets){
        SparseArray bucketH = (SparseArray)buckets.get(key.getHorizontal());
        if(bucketH == null){
            bucketH = new SparseArray();
            buckets.put(key.getHorizontal(), bucketH);
        }

        LinkedHashMap bucketV = (LinkedHashMap)bucketH.get(key.getVertical());
        if(bucketV == null){
            bucketV = new LinkedHashMap();
            bucketH.put(key.getVertical(), bucketV);
        }
        return bucketV;
    }
}
