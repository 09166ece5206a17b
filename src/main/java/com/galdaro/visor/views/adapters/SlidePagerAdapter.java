/*
 * Supplies slideshow pages, either over a fixed number of slides or, in infinite mode, over
 * Integer.MAX_VALUE positions that wrap around the slide list. Position 0 can instead hold a
 * KenBurnsView given every slide's full-size image URL. That view is held through a soft
 * reference, so resumeKenBurns and pauseKenBurns can reach it while it is still alive.
 */
package com.galdaro.visor.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.views.GalleryView;
import com.galdaro.visor.views.KenBurnsView;
import com.galdaro.visor.xml.objects.Slide;

import java.lang.ref.SoftReference;
import java.util.List;

public class SlidePagerAdapter extends PagerAdapter {

    /**
     * Captured at construction; releaseSlides does not change it, so getCount keeps reporting the
     * old size.
     */
    private final int slideCount;
    private List slides;
    private SoftReference<KenBurnsView> cachedView;
    private Boolean infinite;
    private boolean kenBurnsEnabled;
    private boolean fullscreen;

    public SlidePagerAdapter(List slides, boolean infinite, boolean fullscreen, boolean kenBurnsEnabled) {
        this.slides = slides;
        this.fullscreen = fullscreen;
        this.slideCount = this.slides.size();
        this.infinite = infinite;
        this.kenBurnsEnabled = kenBurnsEnabled;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    @Override
    public int getCount() {
        if (infinite) {
            return Integer.MAX_VALUE;
        } else {
            return slideCount;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A Ken Burns page is paused before it leaves the container.
        if (object instanceof KenBurnsView) {
            ((KenBurnsView) object).pause();
        }
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // In infinite mode the position wraps. For example, with 4 slides, position 9 shows slide
        // 9 % 4 = 1.
        int slidePos = infinite ? (position % slideCount) : position;
        Slide slide = (Slide) slides.get(slidePos);
        View view;

        // Only the very first position gets the Ken Burns view, so in infinite mode later
        // positions that wrap back to slide 0 show a plain GalleryView.
        if (position == 0 && kenBurnsEnabled) {
            int p = position;
            if (p > slideCount - 1) {
                view = new GalleryView(container.getContext(), slide, fullscreen);
            } else {
                KenBurnsView gallery = new KenBurnsView(container.getContext());
                gallery.setBitmaps(getBitmapPaths());
                cachedView = new SoftReference<KenBurnsView>(gallery);
                view = gallery;
            }
        } else {

            view = new GalleryView(container.getContext(), slide, fullscreen);
        }

        container.addView(view);
        return view;
    }

    /**
     * Builds one URL per slide, in list order, into an array sized by slideCount.
     */
    private String[] getBitmapPaths() {
        String[] result = new String[slideCount];
        int i = 0;
        for (Object s : slides) {
            result[i] = ((Slide) s).getFullSizeUrl();
            i++;
        }
        return result;
    }

    public void resumeKenBurns() {
        if (cachedView != null) {
            KenBurnsView view = cachedView.get();
            if (view != null) {
                view.start();
            }
        }
    }

    public void releaseSlides() {
        this.slides = null;
    }

    public void pauseKenBurns() {
        if (cachedView != null) {
            KenBurnsView view = cachedView.get();
            if (view != null) {
                view.reset();
            }
        }
    }
}
