/*
 * Adapts BillingItems to the billing list. Each row shows the description of the SKU at that
 * position as its title and the inventory entry's c() value as the price text.
 */
package com.galdaro.visor.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.visor.fragments.R;

public class BillingItemsAdapter extends BaseAdapter {

	private BillingItems items;
	private Context context;

	public BillingItemsAdapter(Context context, BillingItems items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Delegates to count so the row count matches the positions getSkuAt accepts.
		return items.count();
	}

	@Override
	public Object getItem(int position) {
		return items.getSkuAt(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is ignored.
		View rowView = inflater.inflate(R.layout.viewbillingitem, parent, false);
		TextView titleView = (TextView) rowView.findViewById(R.id.payTitle);
		String sKuId = items.getSkuAt(position);
		titleView.setText(items.getDescription(sKuId));
		titleView.setSelected(true);
		TextView descView = (TextView) rowView.findViewById(R.id.payDescription);
		// The price text comes from c() on the inventory entry for this SKU.
		String price = items.getSkuDetails(sKuId).c();
		descView.setText(price);
		return rowView;
	}

}
