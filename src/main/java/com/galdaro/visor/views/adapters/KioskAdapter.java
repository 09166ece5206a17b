/*
 * Lays out publications two per row for a kiosk grid. Each row shows a first item and, unless it
 * is the odd last one, a second; each item has a name, an image, an optional free band and an
 * optional publication date. Image taps go to one shared KioskClickListener. That listener reads
 * the item index stored in the image's tag and forwards it to the KioskItemListener given at
 * construction.
 */
package com.galdaro.visor.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.views.ImageSashView;
import com.galdaro.visor.views.SashPosition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.List;

public class KioskAdapter extends BaseAdapter {
    public static String TAG = KioskAdapter.class.getSimpleName();

    private KioskClickListener clickListener;
    private List issues;
    /**
     * Bands are enabled whenever the free mosaic limit is non-zero.
     */
    private boolean bandsEnabled;
    SashPosition sashPosition;
    private int rowCount;
    KioskItemListener listener;

    public KioskAdapter(List issues, KioskItemListener clickListener) {
        this.clickListener = new KioskClickListener(this);
        int mosaicLimit = AppConfig.getFreeImageMosaicoLimit();
        this.bandsEnabled = mosaicLimit != 0;
        // A limit of 0 selects the first SashPosition; a limit n above zero selects index n − 1.
        this.sashPosition = SashPosition.values()[mosaicLimit - (this.bandsEnabled ? 1 : 0)];
        this.issues = issues;
        this.listener = clickListener;

        // Dos publicaciones por fila
        this.rowCount = this.issues.size() / 2;
        // Example: 5 issues give 5 / 2 = 2 rows, plus 1 for the remainder, making 3 rows; 4 issues
        // give 2 rows.
        if (this.issues.size() % 2 != 0) {
            this.rowCount += 1;
        }
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        KioskRowHolder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kiosk_row, parent, false);
            holder = new KioskRowHolder();
            holder.firstSash = (ImageSashView)view.findViewById(R.id.kiosk_row_first_image);
            holder.firstName = (TextView)view.findViewById(R.id.kiosk_row_first_name);
            holder.secondContainer = (LinearLayout)view.findViewById(R.id.kiosk_row_second_container);
            holder.secondSash = (ImageSashView)view.findViewById(R.id.kiosk_row_second_image);
            holder.secondName = (TextView)view.findViewById(R.id.kiosk_row_second_name);
            // Date views are looked up only when dated mosaics are enabled; otherwise they stay
            // null and binding skips them.
            if (AppConfig.getInstance().getLastDateMosaico()) {
                holder.firstDate = (TextView)view.findViewById(R.id.kiosk_row_first_date);
                holder.secondDate = (TextView)view.findViewById(R.id.kiosk_row_second_date);
            }           
            view.setTag(holder);
        } else {
            holder = (KioskRowHolder)view.getTag();
        }

        // Row r shows issues 2r and 2r + 1; with 5 issues, row 2 shows issue 4 only.
        PublicationType firstItem = (PublicationType)issues.get(position * 2);
        holder.firstName.setText(firstItem.getName());
        ResourceHelper.applyTextStyle(holder.firstName, "kiosko_name", ResourceKind.PUBLICATION_TYPE);
        if(holder.firstDate != null){
            ResourceHelper.applyTextStyle(holder.firstDate, "dateMosaico", ResourceKind.GLOBAL_PAYLOAD);
            holder.firstDate.setVisibility(View.VISIBLE);
            holder.firstDate.setText(firstItem.getFormattedPubDate());
        }
        ImageLoaderHelper.displayImageUrl(firstItem.getFullUrl(), holder.firstSash);
        // A band is shown only for free items, and only while bands are enabled.
        holder.firstSash.setShowBand(this.bandsEnabled && firstItem.isFree());
        holder.firstSash.setSashPosition(this.sashPosition);
        // The tag carries the issue index that KioskClickListener passes on.
        holder.firstSash.setTag((position * 2));
        holder.firstSash.setOnClickListener(this.clickListener);

        // Only the last row of an odd-sized list lacks a second item. Its container is hidden here
        // and shown again when the view is reused for a full row.
        if (position == this.rowCount - 1 && this.issues.size() % 2 != 0) {
            holder.secondContainer.setVisibility(View.GONE);
        } else {
            holder.secondContainer.setVisibility(View.VISIBLE);

            PublicationType secondItem = (PublicationType)this.issues.get(position * 2 + 1);
            holder.secondName.setText(secondItem.getName());

            ResourceHelper.applyTextStyle(holder.secondName, "kiosko_name", ResourceKind.PUBLICATION_TYPE);

            ImageLoaderHelper.displayImageUrl(secondItem.getFullUrl(), holder.secondSash);
            holder.secondSash.setShowBand(this.bandsEnabled && secondItem.isFree());
            holder.secondSash.setSashPosition(this.sashPosition);
            holder.secondSash.setTag((position * 2) + 1);
            holder.secondSash.setOnClickListener(this.clickListener);
            if (holder.secondDate != null) {
                ResourceHelper.applyTextStyle(holder.secondDate, "dateMosaico", ResourceKind.GLOBAL_PAYLOAD);
                holder.secondDate.setVisibility(View.VISIBLE);
                holder.secondDate.setText(secondItem.getFormattedPubDate());
            }
        }

        return view;
    }

    /**
     * After release, getView fails because the issue list is null, while getCount still returns
     * the old row count.
     */
    public void release() {
        listener = null;
        issues = null;
    }
}
