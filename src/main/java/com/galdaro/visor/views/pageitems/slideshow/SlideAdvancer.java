package com.galdaro.visor.views.pageitems.slideshow;

import com.galdaro.visor.xml.objects.SlideShow;

/**
 * Advances the slide show by one slide and schedules itself again while there are more slides.
 */
class SlideAdvancer implements Runnable {
    final IPVSlideShowView owner;

    SlideAdvancer(IPVSlideShowView view) {
        owner = view;
    }

    /**
     * The advance is animated and starts one item after the pager's current index.
     */
    public void run() {
        owner.pager.setCurrentItem(owner.pager.getCurrentItem() + 1, true);

        // Only autoscroll if we aren't at the end of the show. The +500 is to
        // account for scroll interval.
        if (hasMorePhotos())
            owner.handler.postDelayed(this, owner.interval + 500);
    }

    // If this isn't a loop we shouldn't advance past the last frame
    private boolean hasMorePhotos() {
        // A non-looping show stops once the pager index reaches the slide count.
        return (owner.page != null && ((SlideShow) owner.page).getLoop()) || owner.pager.getCurrentItem() < ((SlideShow) owner.page).getSlides().size();
    }
}
