/*
 * Adapter observer for a HorizontalListView. A data change only sets needsReset under the list's
 * lock and leaves the reset to the list, whereas invalidation resets the list immediately. Both
 * then request a redraw and a new layout.
 */
package com.galdaro.visor.views;

import android.database.DataSetObserver;

/**
 * Permite recalcular los datos de la lista tras cambiar el adaptador.
 *
 */
class HorizontalListViewDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        synchronized (listView) {
            listView.needsReset = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.resetList();
        listView.invalidate();
        listView.requestLayout();
    }
}
