/*
 * Adapts a list of PublicationType entries into ImageCell views, filling each cell's title,
 * publication date, free badge, sash position, title style and remote image. The free-badge and
 * sash settings are read once from AppConfig when the adapter is built and then reused for every
 * cell.
 */
package com.galdaro.visor.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.views.GalleryTitleMode;
import com.galdaro.visor.views.ImageCell;
import com.galdaro.visor.views.SashPosition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.List;

public class ImageCellAdapter extends BaseAdapter {

	public static String TAG = ImageCellAdapter.class.getSimpleName();
	private List items;
	private GalleryTitleMode imageMode;
	SashPosition sashPosition;

	private boolean showFree;

	public ImageCellAdapter(GalleryTitleMode imageMode) {
		this.imageMode = imageMode;
		loadSashPreference();
	}
	
	public ImageCellAdapter(GalleryTitleMode imageMode, List items) {
		this(imageMode);
		this.items = items;
		loadSashPreference();
	}

	/**
	 * Derives both settings from the free image limit. Zero turns the free badge off and picks
	 * sash index 0, while any n above zero turns it on and picks index n - 1. For example, a limit
	 * of 3 shows the badge and uses SashPosition.values()[2].
	 */
	void loadSashPreference() {
        int imager = AppConfig.getFreeImageMosaicoLimit();
        showFree = imager != 0;
        sashPosition = SashPosition.values()[imager - (showFree ? 1 : 0)];
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled view is reused when the list offers one, so the setters below must overwrite
		// every field a previous item may have set.
		if (convertView == null) {
			view = ImageCell.create(parent.getContext(), imageMode);
		} else {
			view = convertView;
		}
		
		PublicationType item = (PublicationType) getItem(position);
		ImageCell cell = (ImageCell) view;
		cell.setTitle(item.getName());
        cell.setFree(showFree && item.isFree());
        cell.setSashPosition(sashPosition);
		cell.setLastDate(item.getFormattedPubDate());
		ResourceHelper.applyTextStyle(cell.getTitleView(), "kiosko_name", ResourceKind.PUBLICATION_TYPE);
		ImageLoaderHelper.displayImageUrl(item.getFullUrl(), cell.getImageView());
		return view;
	}

}
