/*
 * Fills the buy tab with a list of the purchasable SKUs stored statically by
 * BillingDialogFragment; BillingItemsAdapter builds the rows and BillingItemClickListener forwards
 * taps.
 */
package com.galdaro.visor.billing;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdaro.visor.fragments.R;

public class BillingFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.viewbillingitems, container, false);
		ListView list = (ListView) view.findViewById(R.id.listBillingItems);
		list.setBackgroundColor( Color.parseColor( "#efefef" ) );

		// Relies on BillingDialogFragment.create having run. Adapter and listener share this one
		// instance, so row positions mean the same SKU for both.
		BillingItems billingItems = BillingDialogFragment.billingItems;
		list.setAdapter(new BillingItemsAdapter(getActivity(), billingItems));
		list.setOnItemClickListener(new BillingItemClickListener(this, billingItems));

		return view;
	}
}
