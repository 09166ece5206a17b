/*
 * Shows the thumbnails of one page group as a vertical list of cover images loaded from local
 * files. The number shown can be smaller than the page list and is set by the constructor or by
 * setCount.
 */
package com.galdaro.visor.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.views.CoverFlow;
import com.galdaro.visor.xml.objects.Page2;

import java.util.List;

public class CoverImageAdapter extends BaseAdapter {

	private List<Page2> pages;
	private int count;
	/**
	 * Base path read from the flow context once, at construction, and prefixed to each thumbnail
	 * name.
	 */
	private String pageUrl;
	private DisplayImageOptions displayOptions;
	
	public CoverImageAdapter(Context context, List<Page2> pages, int count) {
		this.pages = pages;
		this.count = count;
		this.pageUrl = VisorApp.getInstance().flowManager.getContext().getPageUrl();
        // The cover placeholder is shown while an image loads and if it fails; decoded images are
        // kept in the memory cache.
        displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.cover_placeholder)
			.showImageOnFail(R.drawable.cover_placeholder)
			.cacheInMemory(true)
			.build();
	}
	
	@Override
	public int getCount() {
		// This can be less than pages.size(), in which case the list shows only the first count
		// pages.
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Page2 page = pages.get(position);
		String path = this.pageUrl + page.getThumb();

        // A reused view has its bitmap cleared first, so the previous page's image does not show
        // while the new one loads; its tag still holds the page from the first binding.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_page, parent, false);
            // The height is set to the cover flow's cover width.
            view.getLayoutParams().height = CoverFlow.coverWidth;
            CoverTag tag = new CoverTag();
            tag.page = page;
            view.setTag(tag);
		} else {
            ((ImageView)view).setImageBitmap(null);
        }
        ImageLoaderHelper.displayImageUrlWithOptions("file://"+path, (ImageView)view, displayOptions);
		return view;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
