/*
 * Feeds activity.kiosks to a list view. The count and items come straight from that list, and each
 * row shows an entry's title and description with a background that reflects whether it is
 * selected.
 */
package com.galdaro.visor.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.visor.R;

class ItemAdapter extends BaseAdapter
{

	final HerramientasActivity activity;

	ItemAdapter(HerramientasActivity herramientasactivity)
	{
		activity = herramientasactivity;
	}

	@Override
	public int getCount()
	{
		return activity.kiosks.size();
	}

	@Override
	public Object getItem(int i)
	{
		return activity.kiosks.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		LayoutInflater layoutinflater = LayoutInflater.from(activity.getApplicationContext());
		// A fresh row is inflated on every call, so the view argument is replaced rather than
		// reused.
		view = layoutinflater.inflate(R.layout.herramientas_row, null);
		TextView titleview = (TextView) view.findViewById(R.id.herramientas_item_title);
		HerramientasItem herramientasitem = (HerramientasItem) getItem(i);
		titleview.setText(herramientasitem.title);
		((TextView) view.findViewById(R.id.herramientas_item_description))
				.setText(herramientasitem.description);
		// Selected items are highlighted in green
		if (herramientasitem.selected)
		{
			view.setBackgroundColor(Color.GREEN);
		} else
		{
			view.setBackgroundColor(Color.WHITE);
		}
		return view;
	}
}
