/*
 * A gallery cell built from the cell_image layout, showing an image with a title above or below
 * it, an optional last-date label and a progress bar. The private constructor inflates the layout
 * into the cell itself and then looks up the child views, so cells come from create and every
 * lookup relies on that inflation having run first. The date label and the sash band are optional,
 * and their setters do nothing when the matching view was not set up.
 */
package com.galdaro.visor.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.AndroidVersion;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class ImageCell extends RelativeLayout {
    public TextView titleView;
    public ImageView imageView;
    private ImageSashView sashView;

    public ProgressBar progressBar;

    public TextView lastDateView;

    private ImageCell(Context context, GalleryTitleMode imageCellType) {
        super(context);
        inflateLayout();

        switch (imageCellType) {
            case IMAGE_TOP_TITLE:
                titleView = (TextView) findViewById(R.id.image_top_title);
                break;
            case IMAGE_BOTTOM_TITLE:
                titleView = (TextView) findViewById(R.id.image_bottom_title);
                break;
        }
        // Only the two listed modes assign titleView; the chosen title is made visible, and the
        // other one keeps whatever the layout gives it.
        titleView.setVisibility(VISIBLE);

        if( AndroidVersion.sdkAtLeast17() ) {
            titleView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }

        // The date label is looked up and styled only when the app config enables it, so otherwise
        // lastDateView stays null and setLastDate ignores calls.
        if( AppConfig.getInstance().getLastDateMosaico() ){
            lastDateView = (TextView) findViewById(R.id.last_date_text);

            ResourceHelper.applyTextStyle(lastDateView, "dateMosaico", ResourceKind.GLOBAL_PAYLOAD);

            lastDateView.setVisibility( VISIBLE );
        }

        imageView = (ImageView) findViewById(R.id.image);
        // sashView is set only when the layout supplies an ImageSashView for the image.
        if (imageView instanceof ImageSashView) {
            sashView = (ImageSashView) imageView;
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    public static ImageCell create(Context context, GalleryTitleMode imageCellType) {
        return new ImageCell(context, imageCellType);
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.cell_image, this, true);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLastDate(String d ){
        if( lastDateView != null )
            lastDateView.setText(d);
    }

    public void setFree(boolean free) {
        if (sashView != null) {
            sashView.setShowBand(free);
        }
    }

    public void setSashPosition(SashPosition sashPosition) {
        if (sashView != null) {
            sashView.setSashPosition(sashPosition);
        }
    }

    public ImageView getImageView() {
        return imageView;
    }
}
