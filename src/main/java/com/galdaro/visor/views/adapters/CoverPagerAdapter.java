/*
 * Backs the cover flow, where each item is a page group shown as a label above a vertical list fed
 * by its own CoverImageAdapter. These image adapters are cached by position for reuse when views
 * are rebound. They are also kept by the item id of each group's first page, so
 * notifyAdapterChanged can refresh one group from outside. Clicks in a list go through
 * PageClickListener to the registered OnItemSelectListener with the group index and the page
 * index.
 */
package com.galdaro.visor.views.adapters;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.galdaro.visor.R;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.views.OnItemSelectListener;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Page2;

import java.util.Hashtable;
import java.util.List;

public class CoverPagerAdapter extends BaseAdapter {

    private int pageNumberBgColor;
    private IssueItems issueItems;
    /**
     * Maps item ids to CoverImageAdapter instances; every access locks on the map itself.
     */
    private Hashtable coverAdapterMap;
    /**
     * Maps positions to CoverImageAdapter instances; clearAdapters empties it so that adapters are
     * rebuilt on the next bind.
     */
    private SparseArray coverAdapters = new SparseArray();
    /**
     * Mode 1 shows only the first page of each group; any other value shows the whole group.
     */
    private int displayMode;
    private int coverWidth;
    OnItemSelectListener pageSelectListener;
    private int scrollPosition;

    public CoverPagerAdapter(IssueItems issueItems, int coverWidth, int displayMode) {
        this.issueItems = issueItems;
        this.coverAdapterMap = new Hashtable();
        String colorCode = AppConfig.getInstance().getRawString("coverflowNumeroPagBg", ResourceKind.ISSUE);
        if (colorCode != null) {
            // Color.parseColor throws IllegalArgumentException for a code it cannot parse.
            pageNumberBgColor = Color.parseColor(colorCode);
        } else {
            pageNumberBgColor = Color.WHITE;
        }
        this.coverWidth = coverWidth;
        this.displayMode = displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    private void putAdapter(Integer articleId, CoverImageAdapter adapter) {
        // A null id is ignored, since Hashtable rejects null keys.
        if (articleId == null) {
            return;
        }
        synchronized (coverAdapterMap) {
            coverAdapterMap.put(articleId, adapter);
        }
    }

    public void removeAdapter(Integer articleId) {
        if (articleId == null) {
            return;
        }
        synchronized (coverAdapterMap) {
            coverAdapterMap.remove(articleId);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        pageSelectListener = listener;
    }

    public boolean hasAdapter(Integer articleId) {
        if (articleId != null && coverAdapterMap != null) {
            synchronized (coverAdapterMap) {
                return coverAdapterMap.containsKey(articleId);
            }
        }
        return false;
    }

    public void notifyAdapterChanged(Integer articleId) {
        if (articleId == null) {
            return;
        }
        synchronized (coverAdapterMap) {
            CoverImageAdapter adapter = (CoverImageAdapter) coverAdapterMap.get(articleId);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        // The number of groups depends on the current orientation, so it can change on rotation.
        return issueItems.countPages(DisplayUtils.getOrientation());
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
    public View getView(final int position, View view, ViewGroup parent) {

        // A new view gets its holder and click listener once; reused views keep them and are only
        // rebound.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_pager_page, parent, false);
            view.setTag(new CoverPagerHolder(view));
            initList(view);
        }

        List pages = issueItems.getPageGroup(position);
        bindPage(CoverPagerHolder.fromTag(view.getTag()), pages, position);

        return view;
    }

    private void initList(View view) {
        CoverPagerHolder helper = CoverPagerHolder.fromTag(view.getTag());

        boolean sdkAtLeastGingerbread = AndroidVersion.sdkAtLeast9();
        if (sdkAtLeastGingerbread) {
            helper.pagesList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        helper.pagesList.setOnItemClickListener(new PageClickListener(this));
    }

    private void bindPage(CoverPagerHolder helper, List pages, int position) {

        helper.pagesList.setPadding(5, 0, 5, 0);

        // This position tag is what PageClickListener reports as the selected group's id.
        helper.pagesList.setTag(position);
        helper.pagesList.getLayoutParams().width = this.coverWidth;

        //label
        helper.label.setText(((Page2)pages.get(0)).getName());
        // White counts as unset: the colour is applied only when it is not white, so a configured
        // white leaves the layout's own background.
        if (pageNumberBgColor != Color.WHITE) {
            helper.label.setBackgroundColor(pageNumberBgColor);
        }
        ResourceHelper.applyTextStyle(helper.label, "coverflowNumeroPagFont", ResourceKind.ISSUE);

        // Example: a group of 2 pages shows 2 images in mode 0 and 1 image in mode 1.
        int count = displayMode == 1 ? 1 : pages.size();

        // A cached adapter keeps the page list it was built with and only receives the new count.
        if (coverAdapters.get(position) != null) {
            helper.pagesList.setAdapter((ListAdapter) coverAdapters.get(position));
            ((CoverImageAdapter) helper.pagesList.getAdapter()).setCount(count);
        } else {
            CoverImageAdapter adapter = new CoverImageAdapter(helper.pagesList.getContext(), pages, count);
            // Registered under the first page's item id; a null id skips registration.
            this.putAdapter(((Page2)pages.get(0)).getItemId(), adapter);
            helper.pagesList.setAdapter(adapter);
            coverAdapters.put(position, adapter);
        }

        // Every rebound list scrolls to the same shared scroll position.
        helper.pagesList.smoothScrollToPosition(this.scrollPosition);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Logger.logVerbose("finalize", this.getClass().getSimpleName());
    }

    public void clearAdapters() {
        this.coverAdapters.clear();
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public Page2 getFirstPage() {
        // Assumes at least one group containing at least one page.
        return (Page2) issueItems.getPageGroup(0).get(0);
    }

    /**
     * Empties both caches and drops all references. Afterwards getCount, getView and most of the
     * cache methods fail on null fields, while hasAdapter returns false.
     */
    public void release() {
        this.issueItems = null;
        this.coverAdapters.clear();
        this.coverAdapters = null;
        this.coverAdapterMap.clear();
        this.coverAdapterMap = null;
        this.pageSelectListener = null;
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }
}
