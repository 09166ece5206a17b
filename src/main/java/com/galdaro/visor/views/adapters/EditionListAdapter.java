/*
 * Lists editions as EditionRowView rows, each showing the edition's name and cover thumbnail, and
 * reuses row views when the list offers them.
 */
package com.galdaro.visor.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.views.EditionRowView;
import com.galdaro.visor.xml.objects.AddonInfo;

import java.util.List;

public class EditionListAdapter extends BaseAdapter {

    List editions;

    public void setEditions(List editions) {
        this.editions = editions;
    }

    @Override
    public int getCount() {
        // A list that was never set shows as empty.
        return editions == null ? 0 : editions.size();
    }

    @Override
    public Object getItem(int i) {
        // A position past the end gives null rather than throwing.
        return this.editions.size() > i ? this.editions.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EditionRowView rowView = (EditionRowView) view;
        if (rowView == null) {
            rowView = new EditionRowView(parent.getContext());
        }
        String title = ((AddonInfo)editions.get(position)).getName();
        rowView.setTag(title);
        // The thumbnail URL is the flow context's base URL followed by the edition's cover
        // thumbnail path.
        rowView.setEdition(title, VisorApp.getFlowContext().getUrlBase() + ((AddonInfo)editions.get(position)).getCoverThumb());
        return rowView;
    }
}
