package com.galdaro.visor.xml.base.content;

import android.sax.EndTextElementListener;

class SlideCaptionListener implements EndTextElementListener {
    final IssueParser owner;

    SlideCaptionListener(IssueParser owner) {
        this.owner = owner;
    }

    /**
     * Sets the caption of the slide opened at slide start.
     */
    @Override
    public void end(String body) {
        owner.slide.setCaption(body);
    }
}
