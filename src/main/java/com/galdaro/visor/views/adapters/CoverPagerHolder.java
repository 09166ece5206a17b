/*
 * Holds the label and image list of one cover pager item; they are found once at inflation and
 * stored as the view's tag for reuse.
 */
package com.galdaro.visor.views.adapters;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.visor.R;

class CoverPagerHolder {
    TextView label;
    ListView pagesList;

    public CoverPagerHolder(View view) {
        pagesList = (ListView)view.findViewById(R.id.cover_pager_images);
        label = (TextView)view.findViewById(R.id.cover_pager_label);
    }


    public static CoverPagerHolder fromTag(Object tag) {
        // A plain cast, so the tag must have been set to a holder.
        return (CoverPagerHolder)tag;
    }
}
