/*
 * Turns a click in a cover list into a page selection, reporting the group index from the list's
 * tag and the page's position within that group.
 */
package com.galdaro.visor.views.adapters;

import android.view.View;
import android.widget.AdapterView;

class PageClickListener implements AdapterView.OnItemClickListener {

    final CoverPagerAdapter owner;

    PageClickListener(CoverPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With no listener set, the click is ignored.
        if (this.owner.pageSelectListener != null) {
            this.owner.pageSelectListener.onItemSelected((Integer) adapterView.getTag(), position);
        }
    }
}
