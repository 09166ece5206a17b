/*
 * Holds Runnable tasks grouped by integer position, keeping only a window made of the current
 * position and its two neighbours, and serves them through the BlockingQueue interface. Producers
 * call offer, add or put. Each element is cast to PositionedTask and dropped if it lies outside
 * the window; otherwise it goes into that position's LinkedList and a waiting consumer is
 * signalled. take blocks until the window holds a task, then removes the head of the current
 * position's list or, if that list is empty, of a neighbour chosen by the last scroll direction.
 * moveTo shifts the window, and one ReentrantLock guards all shared state.
 */
package com.galdaro.visor.navigation;

import android.util.Log;
import android.util.SparseArray;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Raw BlockingQueue whose elements must be PositionedTask instances, because the add paths and
 * remove(Object) cast them.
 */
public class PositionBlockingQueue implements BlockingQueue
{
    /**
     * Fixed at construction; it decides where insertByOrder places new tasks and which end
     * peekByOrder reads.
     */
    private final QueueOrder order;

    private final ReentrantLock lock;       // Guards all state; owner of the notEmpty condition.
    // Signaled when a new task is added to the queue.
    private final Condition notEmpty;
    /**
     * With position 5, the accepted task positions are 4, 5 and 6.
     */
    private int position;                                // The position currently set for filtering tasks and returning from take().
    /**
     * Lists are created lazily on first insert; moveTo deletes one key and clear deletes all of
     * them.
     */
    private SparseArray queues;          // A map of positions to lists of tasks.
    // Ea array may be empty, but may not be null, as take() relies on this.
    private Direction direction;                        // Movement direction in grid rows - set when moveTo() is called, used as a hint for take().


    /**
     * Returns true even when addTask discards the task for being outside the window.
     */
    @Override
    public boolean add(Object element) {
        return this.addTask((Runnable) element);
    }

    @Override
    public Object element() {
        return this.firstOrThrow();
    }

    @Override
    public boolean offer(Object element) {
        return this.offerTask((Runnable) element);
    }

    /**
     * offerTimed does not use the timeout and unit; it offers at once through offerTask.
     */
    @Override
    public boolean offer(Object element, long timeout, TimeUnit unit) {
        return this.offerTimed((Runnable) element, timeout, unit);
    }

    @Override
    public Object peek() {
        return this.firstOrNull();
    }

    @Override
    public Object poll() {
        return this.pollFirst();
    }

    /**
     * pollTimed returns immediately, exactly like poll(), without waiting.
     */
    @Override
    public Object poll(long timeout, TimeUnit unit) {
        return this.pollTimed(timeout, unit);
    }

    @Override
    public void put(Object element) {
        this.putTask((Runnable) element);
    }

    @Override
    public Object remove() {
        return this.removeFirstOrThrow();
    }

    /**
     * Blocks until a task is available near the current position; see awaitHead.
     */
    @Override
    public Object take() throws InterruptedException {
        return this.awaitHead();
    }

    public PositionBlockingQueue(QueueOrder order)
    {
        this.order = order;

        direction = Direction.FORWARD; // Default scroll direction.
        queues = new SparseArray();
        position = 0;

        // Non-fair lock; notEmpty is bound to it, so await releases the lock while waiting.
        lock = new ReentrantLock(false);
        notEmpty = lock.newCondition();
    }

    public PositionedTask firstOrThrow()
    {
        lock.lock();
        try
        {
            // currentList may return the list of a neighbour, so the task returned need not belong
            // to the current position.
            LinkedList queue = currentList();

            if ((queue != null) && (queue.size() > 0))
            {
                return peekByOrder(queue, order);
            }
            else
            {
                throw new NoSuchElementException();
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    public PositionedTask firstOrNull()
    {
        lock.lock();
        try
        {
            LinkedList queue = currentList();

            if ((queue != null) && (queue.size() > 0))
            {
                return peekByOrder(queue, order);
            }
            else
            {
                return null; // May not throw here.
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Removes the head of the list chosen by currentList, or returns null when the current
     * position and both neighbours are empty.
     */
    public PositionedTask pollFirst()
    {
        lock.lock();
        try
        {
            LinkedList queue = currentList();

            if ((queue != null) && (queue.size() > 0))
            {
                return removeFirstTask(queue);
            }
            else
            {
                return null; // May not throw here.
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    public PositionedTask pollTimed(long timeout, TimeUnit unit)
    {
        return this.pollFirst();
    }

    public PositionedTask removeFirstOrThrow()
    {
        lock.lock();
        try
        {
            LinkedList queue = currentList();

            if ((queue != null) && (queue.size() > 0))
            {
                return removeFirstTask(queue);
            }
            else
            {
                throw new NoSuchElementException();
            }
        }
        finally
        {
            lock.unlock();
        }
    }

    public PositionedTask awaitHead() throws InterruptedException
    {
        // lockInterruptibly lets an interrupt abort even the wait for the lock, raising
        // InterruptedException.
        lock.lockInterruptibly();
        try
        {
            try
            {
                // countNearby covers exactly the three lists that currentList inspects, so once it
                // is non-zero currentList returns a non-empty list and the removal below cannot
                // fail. The loop rechecks after each wake because await can return spuriously, and
                // another consumer may already have taken the task.
                while (countNearby() == 0)
                {
                    Log.v("VPBQ", "Thread blocked");
                    notEmpty.await(); // InterruptedException may be thrown.
                    Log.v("VPBQ", "Thread unblocked");
                }
            }
            catch (InterruptedException ie)
            {
                // Passes on a signal this thread may have consumed, so another waiting consumer
                // still wakes for the pending task.
                notEmpty.signal(); // Propagate to non-interrupted thread.
                throw ie;
            }

            PositionedTask task = removeFirstTask(currentList());
            Log.v("VPBQ", "Taking task position: " + task.getPosition() + " currentPosition: " + position);
            return task;
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Serves the current position's list if it is non-empty, else the neighbour in the scroll
     * direction, else the one behind; e.g. position 4 moving BACKWARD tries 4, then 3, then 5.
     * Returns null when all three are absent or empty.
     */
    private LinkedList currentList()
    {
        LinkedList list = (LinkedList) queues.get(position);
        if ((list == null) || (list.size() <= 0))
        {
            int pointer = (direction == Direction.FORWARD) ? +1 : -1;

            // Only one step outward is searched, since i takes just the value 1, which matches the
            // window that addTask keeps.
            for (int i = 1; i <= 1; i++)
            {
                list = (LinkedList) queues.get(position + (i * pointer));
                if ((list != null) && (list.size() > 0))
                    break;

                list = (LinkedList) queues.get(position - (i * pointer));
                if ((list != null) && (list.size() > 0))
                    break;

                if (i > 1)
                {
                    break;
                }

                // Reached only when neither neighbour has tasks; it clears the empty or null list
                // from the last lookup.
                list = null; // No neighbouring list has tasks.
            }
        }

        return list;
    }

    /**
     * Drops every position's list but leaves position and direction unchanged.
     */
    public void clear()
    {
        lock.lock();
        try
        {
            queues.clear();
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Emptiness, like size(), considers only the current position and its two neighbours, not
     * every list in queues.
     */
    public boolean isEmpty()
    {
        lock.lock();
        try
        {
            return countNearby() == 0;
        }
        finally
        {
            lock.unlock();
        }
    }

    public int size()
    {
        lock.lock();
        try
        {
            return countNearby();
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Absent lists count as zero; e.g. at position 0 the lists for -1, 0 and 1 are summed.
     */
    private int countNearby()
    {
        int result = 0;
        LinkedList list;

        // Counts the elements across the three queues.
        list = (LinkedList) queues.get(position);
        if (list != null)
        {
            result += list.size();
        }

        list = (LinkedList) queues.get(position - 1);
        if (list != null)
        {
            result += list.size();
        }

        list = (LinkedList) queues.get(position + 1);
        if (list != null)
        {
            result += list.size();
        }

        return result;
    }


    public boolean addTask(Runnable task)
    {
        // Null is rejected before the lock is taken.
        if (task == null)
        {
            throw new NullPointerException();
        }
        else
        {
            lock.lock();
            try
            {
                // Filter: only the current position and its neighbours are accepted.
                PositionedTask positionedTask = (PositionedTask) task;
                int position = positionedTask.getPosition();
                // Tasks more than one position away are discarded without being stored, yet true
                // is still returned; e.g. at position 5 a task for 7 is dropped.
                if ((position < this.position - 1) || (position > this.position + 1))
                {
                    return true;
                }

                // Find the matching list of tasks.
                LinkedList list = (LinkedList) queues.get(position);
                // An entry may exist but be empty after removals, which is why readers check size
                // as well as null.
                if (list == null)
                {
                    list = new LinkedList();
                    queues.put(position, list);
                }

                // Add the task to the list.
                insertByOrder(list, positionedTask, order);

                // Notify consumers of a new free task - possibly another entry on the current position.
                notEmpty.signal();
            }
            finally
            {
                lock.unlock();
            }
        }

        return true;
    }

    /**
     * Follows the same path as addTask, adding verbose logging of accepted and ignored tasks; put
     * and the timed offer also end here.
     */
    public boolean offerTask(Runnable task)
    {
        if (task == null)
        {
            throw new NullPointerException();
        }
        else
        {
            lock.lock();
            try
            {
                // Filter: only the current position and its neighbours are accepted.
                PositionedTask positionedTask = (PositionedTask) task;
                int position = positionedTask.getPosition();
                if ((position < this.position - 1) || (position > this.position + 1))
                {
                    Log.v("VPBQ", "Ignoring task position: " + position + " currentPosition: " + this.position);
                    return true;
                }

                // Find the matching list of tasks.
                LinkedList list = (LinkedList) queues.get(position);
                if (list == null)
                {
                    list = new LinkedList();
                    queues.put(position, list);
                }

                // Add the task to the list.
                insertByOrder(list, positionedTask, order);

                // Notify consumers of a new free task - possibly another entry on the current position.
                notEmpty.signal();
                Log.v("VPBQ", "Adding task position: " + position + " currentPosition: " + this.position);
            }
            finally
            {
                lock.unlock();
            }
        }

        return true;
    }

    public boolean offerTimed(Runnable task, long arg1, TimeUnit arg2)
    {
        return offerTask(task);
    }

    /**
     * Does not block; it forwards to offerTask and discards its result.
     */
    public void putTask(Runnable task)
    {
        offerTask(task);
    }


    /**
     * Moves the window centre to pageTop and records the direction that currentList uses. Moving
     * forward deletes the list at old position - 1, and moving backward deletes the one at old
     * position + 1; e.g. going from 5 to 6 drops the tasks at 4 and keeps 5 and 6. After a longer
     * jump, lists outside the new window stay in queues but are neither counted nor served.
     */
    public void moveTo(int pageTop)
    {
        lock.lock();
        try
        {
        if (this.position < pageTop) // Moving forward.
        {
            // Update direction.
            direction = Direction.FORWARD;

            // Remove the list of items in the pages not to preload anymore.
            queues.delete(this.position - 1);
            LinkedList list = (LinkedList) queues.get(this.position - 1);

            Log.v("VPBQ", "Move fordward, position: " + pageTop + "; deleted: " + ((list == null) ? 0 : list.size()) + " at position: "
                    + (this.position - 1));
        }
        else if (this.position > pageTop) // Same backwardss as in the previous branch.
        {
            // Update direction.
            direction = Direction.BACKWARD;

            // Remove the list of items in the pages not to preload anymore.
            queues.delete(this.position + 1);
            LinkedList list = (LinkedList) queues.get(this.position + 1);
            Log.v("VPBQ", "Move backward, position: " + pageTop + "; deleted: " + ((list != null) ? list.size() : 0) + " at position: "
                    + (this.position + 1));
        }

        // New position.
        this.position = pageTop;
        }
        finally
        {
            lock.unlock();
        }
    }

    public boolean addAll(Collection c)
    {
        return false;
    }

    public boolean containsAll(Collection c)
    {
        return false;
    }

    public Iterator iterator()
    {
        return null;
    }

    public boolean removeAll(Collection c)
    {
        return false;
    }

    public boolean retainAll(Collection c)
    {
        return false;
    }

    public Object[] toArray()
    {
        return null;
    }

    public Object[] toArray(Object[] a)
    {
        return null;
    }

    public boolean contains(Object o)
    {
        return false;
    }

    public int drainTo(Collection c)
    {
        return 0;
    }

    public int drainTo(Collection c, int maxElements)
    {
        return 0;
    }

    public int remainingCapacity()
    {
        return 0;
    }

    /**
     * This runs under the lock, like the other mutators.
     */
    public boolean remove(Object object)
    {
        lock.lock();
        try
        {
            // Searches only the list at the task's own position and returns false when none
            // exists; LinkedList.remove matches by equals.
            int pos = ((PositionedTask) object).getPosition();
            return (queues.get(pos) != null) ? ((LinkedList) queues.get(pos)).remove(object) : false;
        }
        finally
        {
            lock.unlock();
        }
    }


    /**
     * Shared by every insert path: FIFO appends at the tail, while LIFO, and the default branch,
     * prepend at the head.
     */
    public static void insertByOrder(LinkedList items, PositionedTask item, QueueOrder order)
    {
        switch (order)
        {
            case FIFO:
                items.addLast(item);
                break;

            case LIFO:
            default:
                items.addFirst(item);
                break;
        }
    }

    /**
     * FIFO reads the tail and LIFO the head; both throw NoSuchElementException on an empty list,
     * so callers check the size first.
     */
    public static PositionedTask peekByOrder(LinkedList items, QueueOrder order)
    {
        PositionedTask result;

        switch (order)
        {
            case FIFO:
                result = (PositionedTask) items.getLast();
                break;

            case LIFO:
            default:
                result = (PositionedTask) items.getFirst();
                break;
        }

        return result;
    }

    /**
     * LinkedList.removeFirst throws NoSuchElementException on an empty list, which awaitHead
     * avoids by waiting until countNearby is non-zero.
     */
    public static PositionedTask removeFirstTask(LinkedList items)
    {
        return (PositionedTask) items.removeFirst();
    }
}
