/*
 * Non-clickable category header row: it inflates its layout once, stores a holder in the view's
 * tag, and on each bind writes its category string into the title.
 */
package com.galdaro.mas.android.library.v3.c.a.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.mas.android.library.v3.c.a.BaseListItem;

public class HeaderItemRow extends BaseListItem {
    
    public HeaderItemRow(String data, int layoutId) {
        super(data, layoutId);
    }

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public int getViewType() {
		return 0;
	}
    
    @Override
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a fresh view gets a holder; a recycled one already carries a header holder, since
        // the adapter reuses views by view type and type 0 is only headers.
        if (view == null) {
            view = inflater.inflate(this.layoutId, parent, false);
            view.setTag(new HeaderItemHolder(view));
        }
        this.bindView(view);

        return view;
    }
    
    private void bindView(View view) {
        HeaderItemHolder holder = HeaderItemHolder.fromTag(view.getTag());
        holder.title.setText((CharSequence) this.data);
    }

	@Override
	public void onClick(View view){

	}

    @Override
    public String getKey() {
        return null;
    }
}
