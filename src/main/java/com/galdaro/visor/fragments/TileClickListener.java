/*
 * Handles tile clicks. A tile allowed by a FlowItemFilter over the fragment's inventory is
 * reported to the host listener; otherwise a restricted-access toast is shown, but only when the
 * item carries an extra value.
 */
package com.galdaro.visor.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.rules.FlowItemFilter;

class TileClickListener implements AdapterView.OnItemClickListener
{
	final ContentMenuTilesFragment fragment;

	TileClickListener(ContentMenuTilesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int position, long id)
	{
		MenuItem2 item = (MenuItem2) fragment.menuItems.get(position);
		// A new filter is built on each click, so it uses the inventory most recently stored by
		// InventoryLoadTask.
		FlowItemFilter filter = new FlowItemFilter(fragment.inventory);
		if (filter.matches(item))
		{

			// Move the active state to the clicked item when tiles are
			// selectable
			if (fragment.selectable && fragment.selectedIndex != position && item.getType() != MenuAction.WEB_LINK)
			{
				// Reset other active item
				fragment.menuItems.get(fragment.selectedIndex).deactivate();
				fragment.menuItems.get(position).activate();
				fragment.adapter.notifyDataSetChanged();
				fragment.selectedIndex = position;
			}

			// Web link tiles, and clicks on the tile that is already active, still reach the
			// listener without moving the highlight.
			fragment.listener.onTileSelected(item);
		}
		else if (!TextUtils.isEmpty(item.getExtra()))
		{
			Toast.makeText(
					fragment.getActivity(),
					ResourceHelper.resolveResourceName("literal_acceso_restringido"),
					Toast.LENGTH_LONG).show();
		}
	}

}
