/*
 * Binds ContentMenuTilesFragment.menuItems to tile rows and reads the fragment's list on every
 * call, so changes appear after notifyDataSetChanged. Rows are recycled through a TileViewHolder
 * stored in the view's tag. Each bind sets the label and icon, then styles the row as active only
 * when the item is active and the fragment is selectable. The selected background, text colour,
 * font, shadow and indicator visibility all follow from that choice.
 */
package com.galdaro.visor.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.ViewBackgrounds;

/**
 * Adapter for menu tiles
 *
 */
class TileAdapter extends
		BaseAdapter
{

	final ContentMenuTilesFragment	fragment;

	private LayoutInflater			inflater;

	/**
	 * Must be created after the fragment is attached, because the inflater comes from its
	 * activity.
	 */
	public TileAdapter(ContentMenuTilesFragment fragment)
	{
		super();
		this.fragment = fragment;
		this.inflater =
				(LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return fragment.menuItems.size();
	}

	public Object getItem(int arg0)
	{
		return fragment.menuItems.get(arg0);
	}

	public long getItemId(int arg0)
	{
		// Every row reports id 0, so row ids do not identify tiles.
		return 0;
	}

	public View getView(int index, View view, ViewGroup viewGroup)
	{
		TileViewHolder holder;
		if (view == null)
		{
			// A new row loads the selected-background image once when it is created; a recycled
			// row reuses it through the holder.
			view = inflater.inflate(R.layout.tile_viewholder, null);
			holder = new TileViewHolder(fragment);
			holder.title = (TextView) view.findViewById(R.id.tile_title);
			holder.icon = (ImageView) view.findViewById(R.id.tile_icon);
			holder.selectedBackground = (ImageView) view.findViewById(R.id.tile_selected_bg);
			Drawable bgDrawable =
					ResourceHelper.loadDrawable(
							fragment.getActivity(),
							"menu_tile_selected_bg.9.png",
							ResourceKind.GLOBAL_PAYLOAD);
			ViewBackgrounds.setBackground(holder.selectedBackground, bgDrawable);
			holder.indicator = view.findViewById(R.id.tile_selection_indicator);
			view.setTag(holder);
		}
		else
		{
			holder = (TileViewHolder) view.getTag();
		}

		MenuItem2 item = fragment.menuItems.get(index);
		holder.title.setText(item.getLabel());


		// An item with no display link gets its icon cleared, so a recycled row never keeps the
		// previous tile's icon.
		if (TextUtils.isEmpty(item.getDisplayLink()))
		{
			holder.icon.setImageDrawable(null);
		}
		else
		{
			holder.icon.setImageDrawable(ResourceHelper.loadDrawable(
					fragment.getActivity(),
					item.getDisplayLink(),
					ResourceKind.GLOBAL_PAYLOAD));
		}

		// The flag may be null. Only an explicit false removes the shadow; null or true keeps the
		// default shadow for the row's state.
		Boolean applyShadow = AppConfig.getInstance().getFlag("settingsTitleShadow", ResourceKind.GLOBAL_PAYLOAD);

		// Check style and layout
		if (item.isActive() && fragment.selectable)
		{
			holder.selectedBackground.setVisibility(View.VISIBLE);
			holder.title.setTextColor(Color.WHITE);
			ResourceHelper.applyTextStyleWithOptions(holder.title, "menu_tiles_selected_font", ResourceKind.GLOBAL_PAYLOAD,
					false);
			if( applyShadow != null && !applyShadow)
				holder.title.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
			else
				holder.title.setShadowLayer(1.0f, -1f, -1f, Color.BLACK);

			// An active tile hides its own indicator and also the last indicator recorded from an
			// inactive row.
			holder.indicator.setVisibility(View.GONE);

			if (fragment.selectionIndicator != null) {
				fragment.selectionIndicator.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.selectedBackground.setVisibility(View.INVISIBLE);
			holder.title.setTextColor(Color.parseColor("#7d7e7c"));
			ResourceHelper.applyTextStyleWithOptions(holder.title, "menu_tiles_unselected_font", ResourceKind.GLOBAL_PAYLOAD,
					false);
			if( applyShadow != null && !applyShadow)
				holder.title.setShadowLayer(0.0f,0.0f,0.0f,Color.BLACK);
			else
				holder.title.setShadowLayer(2.0f, 1.0f, 1.0f, Color.WHITE);
			holder.indicator.setVisibility(View.VISIBLE);
			// Each inactive bind records its indicator, so the field holds the last inactive row
			// bound. For example, binding rows 0 to 3 with row 1 active leaves row 3's indicator.
			fragment.selectionIndicator = holder.indicator;
		}

		return view;
	}
}
