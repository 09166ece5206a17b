/*
 * Lists the issue's sections as rows whose background image and text style depend on whether the
 * row is the selected index. Each row is inflated once and keeps a SectionTagHelper as its tag to
 * reach its title. Callers change the selection through setSelectedIndex and must notify the
 * adapter to redraw. release drops the references, after which no views can be built.
 */
package com.galdaro.visor.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Section;

import java.util.List;

public class CoverSectionAdapter extends BaseAdapter {

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Starts at 0, so the first section shows as selected until this is changed.
     */
    public int selectedIndex;
    private LayoutInflater inflater;
    private IssueItems issueItems;

    public CoverSectionAdapter(Context context, IssueItems issueItems) {
        this.inflater = LayoutInflater.from(context);
        this.issueItems = issueItems;
        this.selectedIndex = 0;
    }

    @Override
    public int getCount() {
        return this.issueItems.getSections().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public List<Section> getSections() {
        return this.issueItems.getSections();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        SectionTagHelper helper;
        if (view == null) {
            // Inflated without a parent, so layout params on the layout's root are not applied.
            view = this.inflater.inflate(R.layout.cover_section_group, null);
            helper = new SectionTagHelper();
            helper.titleView = (TextView)view.findViewById(R.id.coverchange);
            view.setTag(helper);
        } else {
            helper = SectionTagHelper.fromTag(view.getTag());
        }

        Context context = view.getContext();

        Bitmap bitmap;
        if (selectedIndex == position) {
            // Background bitmaps are loaded from the issue resources on every bind, for selected
            // and unselected rows alike.
            bitmap = ResourceHelper.loadBitmap(context, "coverflow_seccion_select_bg.png", ResourceKind.ISSUE);
            ResourceHelper.applyTextStyle(helper.titleView, "coverflowSectionSelectFont", ResourceKind.ISSUE);

        } else {
            bitmap = ResourceHelper.loadBitmap(context, "coverflow_seccion_no_select_bg.png", ResourceKind.ISSUE);
            ResourceHelper.applyTextStyle(helper.titleView, "coverflowSectionDefaultFont", ResourceKind.ISSUE);

        }
        // Wrapped with the context's resources so that the drawable is scaled for the display
        // density.
        BitmapDrawable draw = new BitmapDrawable(context.getResources(), bitmap);

        ViewBackgrounds.setBackground(view, draw);

        helper.titleView.setText(((Section) this.issueItems.getSections().get(position)).getSection());
        return view;
    }

    public void release() {
        issueItems = null;
        inflater = null;
    }
}
