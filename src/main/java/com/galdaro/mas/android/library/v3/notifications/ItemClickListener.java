/*
 * Toggles an option's selection when its list row is tapped. The adapter handles the row first,
 * then the row's key flips in the fragment's catalog, and the selected count is logged.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationFragment fragment;

    ItemClickListener(final NotificationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int category, long groupAndPos) {
        fragment.adapter.onRowClick(category, view, groupAndPos);
        // category is the clicked position here, used to look up that row's option key.
        String selectedId = fragment.adapter.getRow(category).getKey();
        boolean selectionState = !fragment.notifications.isSelected(selectedId);
        fragment.notifications.setSelected(selectionState, selectedId);
        Log.e("CONT", ""+fragment.notifications.getSelectedIds().size());
    }
}
