/*
 * Turns a tap on a billing row into a purchase choice: the position is mapped to a store SKU and
 * reported, with its original SKU, to BillingDialogFragment.
 */
package com.galdaro.visor.billing;

import android.view.View;
import android.widget.AdapterView;

class BillingItemClickListener implements AdapterView.OnItemClickListener {
	final BillingItems items;
	final BillingFragment fragment;

	BillingItemClickListener(final BillingFragment fragment, final BillingItems items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Uses the same position order as BillingItemsAdapter: in-app items first, then
		// subscriptions.
		String sku = items.getSkuAt(position);
		BillingDialogFragment.notifyResult(sku, items.getOriginalSku(sku));
	}
}
