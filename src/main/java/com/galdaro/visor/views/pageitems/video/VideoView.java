/*
 * Common base for page items that show a Video. It builds the play-event data from the item's id,
 * MP4 URL and autoplay flag. It resolves the URI to play: a file URI under the current page folder
 * for local items, or the remote MP4 URL otherwise. The lifecycle hooks are empty defaults for the
 * API-level subclasses to override, and touch moves and releases are not consumed.
 */
package com.galdaro.visor.views.pageitems.video;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galdaro.visor.eventdata.EventDataPlay;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.Video;

@SuppressLint("ViewConstructor")
public abstract class VideoView extends PageItemView {

    protected EventDataPlay eventData;

    public VideoView(Context context, Video video, ViewPagerPageHost host) {
        super(context, video, host);
        // Built once at construction; autoplay counts as true only when the item's value is 1.
        eventData = new EventDataPlay(String.valueOf(((Video) page).getId().intValue()), ((Video) page).getMp4Url().toString(), ((Video) page).getAutoplay().intValue() == 1);
    }

    protected String getVideoUri() {
        String filePath;

        // No separator is inserted between the page URL and the item's URL.
        if (((Video) page).getLocal())
            filePath = "file://" + VisorApp.getInstance().flowManager.getContext().getPageUrl() + ((Video) page).getUrl().toString();
        else
            filePath = ((Video) page).getMp4Url().toString();

        return filePath;
    }

    @Override
    protected void stopPlayback() {
    }

    @Override
    protected void reset() {
    }

    @Override
    protected void loadPrimary() {
    }

    @Override
    protected void loadOnline() {
    }

    @Override
    protected void loadOffline() {
    }

    @Override
    public boolean onTouchMove(float x, float y, float scale, int currentPage) {
        return false;
    }

    @Override
    public boolean onTouchUp(float x, float y, float scale, int currentPage) {
        return false;
    }

}
