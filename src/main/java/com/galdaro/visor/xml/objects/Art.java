/*
 * Groups PageArea objects into one page item and keeps, in step with them, a list of each area's
 * bounds that getBounds exposes; hit testing and the icon name both return null here.
 */
package com.galdaro.visor.xml.objects;

import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Art extends PageItem implements Serializable {
    protected int id;
    protected List /* PageArea */items = new ArrayList();
    /**
     * Holds one Rect per entry in items, at the same index; addItem is the only code here that
     * appends to either list.
     */
    protected List /* Rect */itemIds2 = new ArrayList();
    protected Rect region2;

    /**
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getIconName() {
        return null;
    }

    @Override
    public List /* Rect */getBounds() {
        // Returns the live list, so a caller's changes alter this Art's bounds.
        return itemIds2;
    }

    /**
     * @param area
     */
    public void addItem(PageArea area) {
        items.add(area);
        itemIds2.add(area.getBounds());

    }

    @Override
    public Rect hitTest(int x, int y) {
        return null;
    }

    @Override
    public String toString() {
        String ret = "Art id[" + id + "] showicon[" + this.showIcon + "] " + "Region [" + region2.left + ", " + region2.top + ", " + region2.right
                + ", " + region2.bottom
                + "]\n";

        if (items != null) {
            for (Iterator i = items.iterator(); i.hasNext(); ) {
                PageArea area = (PageArea) i.next();

                ret += area + "\n";
            }
        }

        return ret;
    }
}
