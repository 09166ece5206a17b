/*
 * Records analytics for each slide the pager selects. On every selection it reports the page
 * through the owner's trackPage, sends an embedded slide show event when embedded, maps the
 * position to a slide and adds that slide to the embedded or full-screen analytics. The other two
 * listener callbacks do nothing.
 */
package com.galdaro.visor.views.pageitems.slideshow;

import android.support.v4.view.ViewPager;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.xml.objects.Slide;
import com.galdaro.visor.xml.objects.SlideShow;

class SlidePageChangeListener implements ViewPager.OnPageChangeListener {
    final IPVSlideShowView owner;

    SlidePageChangeListener(IPVSlideShowView view) {
        owner = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.trackPage(owner.startIndex, position, owner.photoCount);
        if (owner.embedded) {
            AnalyticsEvents.sendEmbeddedSlideShow(VisorApp.getFlowContext().getPageState(), VisorApp.getFlowContext().getActionLog(), (SlideShow) owner.page);
        }
        // In a looping show the pager position can exceed the slide count, so it wraps, e.g. 3
        // slides and position 4 give slide 1.
        int adjustedPosition = (((SlideShow) owner.page).getLoop() && owner.pager.getCurrentItem() >= owner.photoCount) ? position % owner.photoCount : position;
        Slide slide = (Slide) ((SlideShow) owner.page).getSlides().get(adjustedPosition);
        if (owner.embedded) {
            AnalyticsEvents.addEmbeddedSlide(((SlideShow)owner.page), slide);
        } else {
            AnalyticsEvents.addFullscreenSlide(slide);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
