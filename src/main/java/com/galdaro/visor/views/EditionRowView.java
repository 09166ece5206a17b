/*
 * Builds a row that inflates a layout holding a title and a cover image into itself, styles the
 * title, and sizes the cover from dimension resources. setEdition sets the title and, given a
 * non-empty URL, hands the cover to the image loader helper. On detach, the cover view is passed
 * back to that helper before normal teardown.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.fragments.PublicationPageFragment;
import com.galdaro.visor.util.ImageLoaderHelper;

public class EditionRowView extends RelativeLayout{
	TextView titleView;
	AutoCropImageView coverImage;
	
	public EditionRowView(Context context) {
		super(context);
		initViews();
	}
	
	void initViews() {
	    LayoutInflater.from(getContext()).inflate(R.layout.single_edition_page_row, this, true);
		// These are raw pixel values, not density-scaled units.
		setPadding(5, 0, 0, 5);
		titleView = (TextView) findViewById(R.id.single_edition_page_row_title);
		ResourceHelper.applyTextStyle(titleView, "single_edition_page_title", ResourceKind.PUBLICATION_TYPE);
		coverImage = (AutoCropImageView) findViewById(R.id.single_edition_page_row_cover);
		// The static flag is read once, at inflation, so changing it later does not resize rows
		// that already exist.
		int w = (int) getResources().getDimension(PublicationPageFragment.enabledFlag? R.dimen.library_cover_width : R.dimen.library_cover_width_no_flag);
		int h = (int) getResources().getDimension(PublicationPageFragment.enabledFlag? R.dimen.library_cover_height : R.dimen.library_cover_height_no_flag);
		// The cast only holds while the cover's parent in the inflated layout is a RelativeLayout;
		// any other parent throws ClassCastException.
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		params.width = w;
		params.height = h;
		coverImage.setLayoutParams(params);
	}
	
	public void setEdition(final String title, String coverUrl) {
		titleView.setText(title);
		// A null or empty URL leaves the cover view as it was, while the title is always replaced.
		if (coverUrl != null && coverUrl.length() > 0) {
			ImageLoaderHelper.displayImageUrl(coverUrl, coverImage);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (coverImage != null) {
			ImageLoaderHelper.displayImage(coverImage);
		}
	    super.onDetachedFromWindow();
	}
}
