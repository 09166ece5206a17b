/*
 * Video item for older API levels with no inline playback: it paints the poster and sends every
 * load request to the VideoPlayerFullScreen8 activity. When the device is offline and the video is
 * remote, loadSecondary shows a toast and loadPrimary skips silently. loadOffline does nothing,
 * since nothing plays inside this view.
 */
package com.galdaro.visor.views.pageitems.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.v8.VideoPlayerFullScreen8;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.Video;

public class VideoView8 extends VideoView {

    Drawable thumbnail;

    public VideoView8(Context context, Video video, ViewPagerPageHost host) {
        super(context, video, host);

        if (!TextUtils.isEmpty(((Video) page).getPoster()))
            loadThumbnail();
    }

    private void loadThumbnail() {
        if (thumbnail == null) {
            String imagePath = "file://" + VisorApp.getInstance().flowManager.getContext().getPageUrl() + ((Video) page).getPoster();
            ImageLoaderHelper.loadImageUrl(imagePath, new ImageLoadListener2(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn whenever it is loaded, because no video ever renders inside this view.
        if (thumbnail != null) {
            thumbnail.setBounds(0, 0, getWidth(), getHeight());
            thumbnail.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void loadSecondary() {
        if (!NetworkUtils.isNetworkAvailable() && !((Video) page).getLocal())
            Toast.makeText(getContext(), ResourceHelper.resolveResourceName("text_disconnected_info"), Toast.LENGTH_LONG).show();
        else
            launchFullScreen();
    }

    @Override
    protected void loadOffline() {
        // do nothing
    }

    @Override
    protected void loadPrimary() {
        if (!NetworkUtils.isNetworkAvailable() && !((Video) page).getLocal()) {
            // do nothing
        } else {
            launchFullScreen();
        }
    }

    /**
     * Same extras as VideoView14's fullscreen start, with cameFromEmbeded false and no request for
     * a result, since there is no embedded playback to resume.
     */
    private void launchFullScreen() {
        Intent intent = new Intent(getContext(), VideoPlayerFullScreen8.class);
        intent.putExtra("cameFromEmbeded", false);
        intent.putExtra("videoUri", getVideoUri());
        intent.putExtra("eventData", eventData.toJsonObject().toString());
        intent.putExtra("pageItem", (Parcelable) page);
        IPVDualPagerActivity.getInstance().startActivity(intent);

    }
}
