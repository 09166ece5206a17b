/*
 * Null-safe emptiness check and an intersection of two raw collections.
 */
package com.galdaro.visor.util;

import java.util.ArrayList;
import java.util.Collection;

public final class CollectionUtils
{
    
    /**
     * Keeps the elements of collection2, in its order, that collection1 contains. Duplicates in
     * collection2 are kept, and the result is an ArrayList.
     */
    public static Collection intersect(Collection collection1, Collection collection2)
    {
        Collection set = new ArrayList();

        for (Object object : collection2)
        {
            if (collection1.contains(object))
            {
                set.add(object);
            }
        }
        return set;
    }

    public static boolean isEmpty(Collection collection)
    {
        return collection == null || collection.size() == 0;
    }

}
