/*
 * Shows add-on groups one per ViewPager page, each page being a list of that group's add-ons under
 * a title. Pages are inflated on demand and added to the container. The page view itself serves as
 * the pager's key object and is removed from the container when destroyed. Tapping a row opens its
 * add-on through the row view.
 */
package com.galdaro.visor.views.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.flowmanager.addon.AddonGroup;
import com.galdaro.visor.views.AddonsRowView;

import java.util.List;

public class AddonPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

    private List groups;
    private Activity activity;

    public AddonPagerAdapter(List groups, Activity activity) {
        this.groups = groups;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // groups set through setAddonGroups appear after a notify.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null group list yields no pages.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.addon_pager_page, container, false);

        ListView addonsList = (ListView) page.findViewById(R.id.addon_pager_page_list);
        addonsList.setBackgroundColor(Color.TRANSPARENT);
        addonsList.setOnItemClickListener(this);
        addonsList.setAdapter(new AddonsAdapter(((AddonGroup) groups.get(position)).getItems(), activity));
        TextView title = (TextView) page.findViewById(R.id.addon_pager_page_title);

        // When the supplement label is configured as a dummy, the title is hidden instead of being
        // filled.
        if (AppConfig.getInstance().isSupplementLabelDummy()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(((AddonGroup) groups.get(position)).getKey());
            ResourceHelper.applyTextStyle(title, "single_addon_page_title", ResourceKind.PUBLICATION_TYPE);
        }

        container.addView(page);

        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * Only swaps the list; callers must call notifyDataSetChanged for the pager to rebuild its
     * pages.
     */
    public void setAddonGroups(List addonGroups) {
        this.groups = addonGroups;
    }

    /**
     * Rows come from AddonsAdapter, which returns AddonsRowView instances, so the cast holds for
     * lists built by this adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((AddonsRowView) view).openAddon();

    }
}
