/*
 * Builds one pager page per addon group in sections. Each page inflates a row layout holding a
 * horizontal list fed by an AddonsAdapter over that group's items, plus a title showing the group
 * key. The adapter listens for clicks on every row it builds and opens the tapped addon cell.
 * Replacing the list with setSections only swaps the reference, so the caller still has to notify
 * the pager before pages are rebuilt.
 */
package com.galdaro.visor.views.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.flowmanager.addon.AddonGroup;
import com.galdaro.visor.views.AddonsRowView;
import com.galdaro.visor.views.HorizontalListView;
import com.galdaro.visor.views.verticalviewpager.PagerAdapterBase;

import android.widget.AdapterView;

import java.util.List;

public class AddonsPagerAdapter extends PagerAdapterBase implements
		AdapterView.OnItemClickListener {

	/**
	 * Raw list whose elements are cast to AddonGroup by position; it may be null, which getCount
	 * reports as zero pages.
	 */
	private List sections;
	private Activity activity;

	public AddonsPagerAdapter(List sections, Activity activity) {
		this.sections = sections;
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// always rebuild pages when the data set changes
		return -2;
	}

	@Override
	public int getCount() {
		return sections != null ? sections.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.addons_row_view, container, false);
		HorizontalListView row = (HorizontalListView) view.findViewById(R.id.addons_list);
		row.setBackgroundColor(Color.TRANSPARENT);
		row.setOnItemClickListener(this);
		// A fresh AddonsAdapter is created for each page, so no row state survives when a page is
		// destroyed and rebuilt.
		AddonsAdapter rowController = new AddonsAdapter(((AddonGroup)sections.get(position)).getItems(), activity);
		row.setAdapter(rowController);
		TextView title = (TextView) view.findViewById(R.id.addons_title);
        // When the app config marks supplement labels as dummy, the title is hidden and its text
        // and style are never applied.
        if (AppConfig.getInstance().isSupplementLabelDummy()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(((AddonGroup)sections.get(position)).getKey());
            ResourceHelper.applyTextStyle(title, "single_addon_page_title", ResourceKind.PUBLICATION_TYPE);
        }
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (View) arg1;
	}
	
	public void setSections(List sections) {
		this.sections = sections;
	}

	@Override
	public void onItemClick(AdapterView v, View item, int position, long id) {
		// Assumes every row cell produced by AddonsAdapter is an AddonsRowView.
		AddonsRowView cell = (AddonsRowView)item;
		cell.openAddon();
	}
	
}
