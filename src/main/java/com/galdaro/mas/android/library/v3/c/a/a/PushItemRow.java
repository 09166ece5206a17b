/*
 * Selectable row for one CatalogOption, showing its title and subtitle with a checkbox driven by
 * the row's own checked flag. A click flips both the on-screen checkbox and that flag, leaving the
 * option and the catalog unchanged, and getKey gives the option id for reading the choice back.
 */
package com.galdaro.mas.android.library.v3.c.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.mas.android.library.LayoutResources;
import com.galdaro.mas.android.library.v3.c.a.BaseListItem;
import com.galdaro.mas.android.library.v3.c.b.CatalogOption;

public class PushItemRow extends BaseListItem {

    private boolean checked = false;

    public PushItemRow(CatalogOption data) {
        super(data, LayoutResources.pushnotification_row);
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public boolean isChecked() {
        return checked;
    }

	@Override
	public boolean isSelectable(){
		return true;
	}

	@Override
	public int getViewType(){
		return 1;
	}

    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(this.layoutId, parent, false);
            view.setTag(new PushItemHolder(view));
        }
        this.bindView(view);

        return view;
    }

    /**
     * The checkbox is set from the flag on every bind, so a recycled view that showed another row
     * takes this row's state.
     */
    private void bindView(View view) {
        PushItemHolder holder = PushItemHolder.fromTag(view.getTag());
        holder.title.setText(((CatalogOption) this.data).getTitle());
        holder.summary.setText(((CatalogOption) this.data).getSubtitle());
        holder.checkbox.setChecked(this.isChecked());
    }

    @Override
    public void onClick(View view) {
        // The view and the flag are toggled separately; they agree because bindView set the
        // checkbox from the flag when this view was bound to this row.
        PushItemHolder holder = PushItemHolder.fromTag(view.getTag());
        holder.checkbox.setChecked(!holder.checkbox.isChecked());
        this.setChecked(!this.isChecked());
    }

    @Override
    public String getKey() {
        return ((CatalogOption) this.data).getId();
    }

}
