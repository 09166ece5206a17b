/*
 * Keeps slot numbers in an array ordered from least to most recently used, with index 0 the oldest
 * entry and the last index the newest. touch moves a slot that is already present to the end.
 * evictAndInsert drops the head when its value is absent and appends the new value. snapshot hands
 * out a copy so callers can iterate outside the lock. Every method synchronizes on the instance,
 * and touch and evictAndInsert also lock the array.
 */
package com.galdaro.visor.navigation;

/**
 * Least Recently Used index of slots.
 */
public class LruIndex
{
    /**
     * Null entries are empty positions, and touch skips them when it searches.
     */
    protected Integer[] slots;


    public LruIndex(int size)
    {
        this.slots = new Integer[size];
    }


    public synchronized boolean touch(Integer slot)
    {
        boolean foundIt = false;

        int i;
        synchronized (slots)
        {
            for (i = 0; i < slots.length; i++)
            {
                // Slots are compared by value, so any equal Integer matches.
                if ((slots[i] != null) && slots[i].equals(slot))
                {
                    break;
                }
            }

            if (i >= slots.length)
            {
                // Not found.
                i = -1;
            }

            // Shifts every later entry left by one to close the gap, then stores the slot at the
            // end; e.g. [3, 5, 7] touched with 5 becomes [3, 7, 5].
            if (i > -1)
            {
                for (int j = i + 1; j < slots.length; j++)
                {
                    slots[j - 1] = slots[j];
                }
                slots[slots.length - 1] = slot;
            }

            if (i > -1)
            {
                foundIt = true;
            }

            return foundIt;
        }
    }


    public synchronized Integer evictAndInsert(Integer item)
    {
        synchronized (slots)
        {
            Integer removed = null;
            // A value already present is only moved to the end and null is returned; otherwise the
            // head at index 0 is reported as evicted.
            if (!touch(item))
            {
                removed = slots[0];

                int requiredSize = 1;
                for (int i = slots.length - 1; i >= 2; i--)
                {
                    if (slots[i] == null)
                    {
                        requiredSize = i + 1;
                        break;
                    }
                }

                for (int i = requiredSize; i < slots.length; i++)
                {
                    slots[i - 1] = slots[i];
                }

                slots[slots.length - 1] = item;
            }

            return removed;
        }
    }

    public synchronized Object[] snapshot()
    {
        return slots.clone();
    }

    /**
     * Does nothing unless 0 < numSlots < current length. It keeps the last numSlots entries, but
     * the first numSlots - (maxUsedSlot + 1) positions get consecutive values from maxUsedSlot +
     * 1; e.g. 6 slots shrunk to 4 with maxUsedSlot 1 give [2, 3, old[4], old[5]].
     */
    public synchronized void shrink(int numSlots, int maxUsedSlot)
    {
        if ((numSlots > 0) && (numSlots < this.slots.length))
        {
            int oldSlots = this.slots.length;

            Integer[] more = new Integer[numSlots];

            int sourceStart = oldSlots - numSlots;
            int destiny = numSlots - (maxUsedSlot + 1);

            for (int i = sourceStart; i < oldSlots; i++)
            {
                if (i - sourceStart < destiny)
                {
                    more[i - sourceStart] = maxUsedSlot + (1 + (i - sourceStart));
                }
                else
                {
                    more[i - sourceStart] = slots[i];
                }
            }

            this.slots = more;
        }
    }
}
