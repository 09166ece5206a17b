/*
 * Feeds a ListView from an OptionCatalog by flattening it into a header row per category, each
 * followed by a push row per option. Every Adapter call fetches the row at a position and
 * delegates to it, so drawing, enabling and clicks live in the row classes. Rows are built once,
 * so the selection must be applied to the catalog first for rows to start checked.
 */
package com.galdaro.mas.android.library.v3.c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdaro.mas.android.library.v3.c.a.a.HeaderItemRow;
import com.galdaro.mas.android.library.v3.c.a.a.PushItemRow;
import com.galdaro.mas.android.library.v3.c.b.CatalogOption;
import com.galdaro.mas.android.library.v3.c.b.OptionCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OptionsAdapter extends BaseAdapter {

    private static final String TAG = OptionsAdapter.class.getSimpleName();

    private List items;

    private LayoutInflater inflater;

    /**
     * Category order follows the catalog map's iteration order; header rows use the layout passed
     * in, while option rows use their own fixed layout.
     */
    public OptionsAdapter(LayoutInflater inflater, OptionCatalog optionCatalog, int layoutResource) {
        this.inflater = inflater;
        this.items = new ArrayList();
        for (String category : (Set<String>) optionCatalog.getCategories().keySet()) {
            this.items.add(new HeaderItemRow(category, layoutResource));

            for (CatalogOption option : (List<CatalogOption>) optionCatalog.getCategories().get(category)) {
                PushItemRow row = new PushItemRow(option);
                if (option.isSelected()) {
                    row.setChecked(true);
                }
                this.items.add(row);
            }
        }
    }

    public void onRowClick(int position, View row, long id) {
        ((BaseListItem) this.items.get(position)).onClick(row);
    }

	@Override
	public int getViewTypeCount(){
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getRow(position).getViewType();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.getRow(position);
	}

	public BaseListItem getRow(int position) {
		return ((BaseListItem) this.items.get(position));
	}

	public long getItemId(int position) {
        return getRow(position).hashCode();
	}

	@Override
	public boolean isEnabled(int position){
		return ((BaseListItem) this.items.get(position)).isSelectable();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return this.getRow(position).createView(inflater, convertView, parent);
	}
}
