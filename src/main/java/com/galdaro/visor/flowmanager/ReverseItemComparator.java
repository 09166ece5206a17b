/*
 * Orders PageDefinition items by date, newest first.
 */
package com.galdaro.visor.flowmanager;

import com.galdaro.visor.xml.objects.PageDefinition;

import java.util.Comparator;

 class ReverseItemComparator implements Comparator {

    final FlowContext context;

    ReverseItemComparator(FlowContext context) {
        this.context = context;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareItems((PageDefinition)arg0,(PageDefinition)arg1);
    }

    /**
     * Compares the second item's date to the first's, reversing natural order, so a later date
     * sorts ahead of an earlier one.
     */
    public int compareItems(PageDefinition arg0, PageDefinition arg1) {
        return arg1.getDate().compareTo(arg0.getDate());
    }

}
