/*
 * Base for list rows, holding the payload each subclass casts back to its real type and the layout
 * it inflates.
 */
package com.galdaro.mas.android.library.v3.c.a;

public abstract class BaseListItem implements ListItem {

    protected Object data;
    protected int layoutId;

    public BaseListItem(Object data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }
}
