/*
 * Supplies the pages of one vertical column in the reader. For each position it checks whether the
 * page's PDF file exists on disk and shows either a scrollable ViewPagerPage or an empty
 * placeholder labelled with the page name. Rendered pages are registered with a PDFPageObservable
 * keyed by position, and startRender and stopRender forward show and hide events to it. The views
 * array maps positions to the inner page views, which the page-change listener reads through
 * getViewAt.
 */
package com.galdaro.visor.views.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.views.ViewPagerPage;
import com.galdaro.visor.views.ViewPagerPageEmpty;
import com.galdaro.visor.views.observer.PDFPageObservable;
import com.galdaro.visor.views.pdfview.IPVScrollView;
import com.galdaro.visor.views.verticalviewpager.PagerAdapterBase;
import com.galdaro.visor.xml.objects.Page2;

import java.io.File;
import java.util.List;

public class PageGroupProvider extends PagerAdapterBase {

    /**
     * Holds the ViewPagerPage itself rather than its IPVScrollView wrapper, so callers of
     * getViewAt can test the page type with instanceof.
     */
    private SparseArray views;
    private PDFPageObservable renderQueue;
    private int count;
    private List pages;
    private GridPoint renderParams;

    public PageGroupProvider(List pages, GridPoint renderParams) {
        this.views = new SparseArray();
        this.renderQueue = new PDFPageObservable();
        this.pages = pages;
        // The page count is fixed here, so a later change to the pages list does not alter
        // getCount.
        this.count = pages.size();
        this.renderParams = renderParams;
    }

    @Override
    public int getItemPosition(Object object) {
        // always rebuild pages when the data set changes
        return -2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }

    @Override
    public int getCount() {
        return count;
    }

    public ViewGroup getViewAt(int position) {
        return (ViewGroup) views.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Page2 pdf  = (Page2) pages.get(position);
        ViewGroup view;
        if (isPageDownloaded(pdf)) {
            // renderParams.withVertical(position) gives this page its own grid coordinate, the
            // same one destroyItem later passes to cancelTask.
            ViewPagerPage pdfPage = new ViewPagerPage(container.getContext(), pdf, renderParams.withVertical(position));
            pdfPage.setTag(Integer.valueOf(position));
            IPVScrollView sv = new IPVScrollView(container.getContext());
            view = sv;
            sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sv.addView(pdfPage);
            sv.setInvalidateCallback(pdfPage);
            container.addView(sv);
            this.renderQueue.register(pdfPage.fitHeight(), position);
            views.put(position, pdfPage);
        } else {
            ViewPagerPageEmpty emptyPage = new ViewPagerPageEmpty(container.getContext());
            emptyPage.setInfoText(pdf.getName());
            container.addView(emptyPage);
            view = emptyPage;
            views.put(position, emptyPage);
        }
        return view;
    }

    private boolean isPageDownloaded(Page2 pdf) {
        String kioskDir = ResourcesManager.getInstance().getKioskDir();
        // The issue folder prefix ends with a separator; the page file name is appended to it.
        String ruta = kioskDir + VisorApp.getInstance().flowManager.getContext().getPagePrefix() + pdf.getPdf();
        File file = new File(ruta);
        return file.exists();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Cancels any pending render task for this page before its view is removed, then drops the
        // page from the render queue and the views map.
        IPVDualPagerActivity.getFlowController().cancelTask(renderParams.withVertical(position));
        ((ViewGroup) container).removeView((View) object);
        try {
            // An IllegalStateException from unregister is ignored so that the views map is still
            // cleaned up afterwards.
            this.renderQueue.unregister(position);
        } catch (IllegalStateException ise) {
        }
        this.views.remove(position);
    }

    /**
     * Called when the whole column is destroyed; it drops every page reference and every render
     * observer at once.
     */
    public void clearViews() {
        views.clear();
        renderQueue.clearObservers();
    }

    public void startRender(int position) {
        renderQueue.notifyPageShown(position);
    }

    public void stopRender(int position) {
        renderQueue.notifyPageHidden(position);
    }
}
