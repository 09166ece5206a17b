/*
 * Describes a video page item (poster, URL, playback flags and id) and sets its defaults through
 * the null-ignoring setters in the constructor. It always draws as an overlay, delegates view
 * creation to VideoViewFactory, and parcels only its id, item ids and articles.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.video.VideoViewFactory;

import java.util.Arrays;

public class Video extends PageItem implements Parcelable {

    private String poster;
    private Uri url;

    private Boolean showControls;
    private Boolean startFullScreen;
    private Boolean loop;
    private Boolean local;

    private Integer id;

    public Video() {
        // The defaults go through the setters; those setters only skip null, so each literal here
        // is stored.
        setAutoplay(0);

        setShowControls(true);
        setStartFullScreen(false);
        setLoop(false);
        setShowIcon(true);
        setLocal(false);
        setStartAfter(0);
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        if (poster != null)
            this.poster = poster;
    }

    public Uri getUrl() {
        return url;
    }

    public Uri getMp4Url() {
        // Swaps every ".flv" in the whole URL string for ".mp4", e.g. clip.flv becomes clip.mp4; a
        // URL without ".flv" comes back unchanged. The url must already be set.
        return Uri.parse(getUrl().toString().replace(".flv", ".mp4"));
    }

    public void setUrl(String url) {
        // Unlike most setters here, a null argument is not skipped.
        this.url = Uri.parse(url);
    }

    public Boolean getShowControls() {
        return showControls;
    }

    public void setShowControls(Boolean showControls) {
        if (showControls != null)
            this.showControls = showControls;
    }

    public Boolean getStartFullScreen() {
        return startFullScreen;
    }

    public void setStartFullScreen(Boolean startFullScreen) {
        if (startFullScreen != null)
            this.startFullScreen = startFullScreen;
    }

    public Boolean getLoop() {
        return loop;
    }

    public void setLoop(Boolean loop) {
        if (loop != null)
            this.loop = loop;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        // Accepts null, but writeToParcel unboxes id, so it must be set before parcelling.
        this.id = id;
    }

    public Boolean getLocal() {
        return local;
    }

    /**
     * Sobrescrito para que los video no puedan tener
     * una region menor que 48x48
     */
    @Override
    public void setRegion(Integer x, Integer y, Integer w, Integer h) {
        final int minSize = 48;

        // Width and height below 48 become 48, e.g. 20x20 becomes 48x48; x and y are unchanged.
        if (w < minSize)
            w = minSize;

        if (h < minSize)
            h = minSize;

        super.setRegion(x, y, w, h);
    }
    
    public void setLocal(Boolean local) {
        if (local != null)
            this.local = local;
    }

    @Override
    public String getIconName() {
        return "video_icon.png";
    }

    @Override
    public boolean isOverlay() {
        // Always an overlay, whatever the flags.
        return true;
    }

    @Override
    public PageItemView createView(Context context, ViewPagerPageHost host) {
        return VideoViewFactory.create(context, this, host);
    }

    @Override
    public String toString() {
        return "Video [poster=" + poster + ", url=" + url + ", autoplay=" + autoplay + ", showControls=" + showControls
                + ", startFullScreen=" + startFullScreen + ", loop=" + loop + ", showIcon=" + showIcon
                + ", iconpos=" + iconPos + ", id=" + id + ", startafter=" + startAfter + ", local=" + local + ", region=" + region
                + "]";
    }

    public static final Parcelable.Creator CREATOR = new VideoCreator();
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads id, item ids and articles in the order writeToParcel writes them, retyping the
     * articles from Object[] to Article[]; url, poster and the flags are not restored from the
     * parcel.
     */
    void readFromParcel(Parcel source) {
        id = source.readInt();
        itemIds = source.createIntArray();
        Object[] tmp = source.readArray(Article.class.getClassLoader());
        if (tmp != null) {
            articles = Arrays.copyOf(tmp, tmp.length, Article[].class);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three fields are written, in the order readFromParcel expects.
        dest.writeInt(id);
        dest.writeIntArray(itemIds);
        dest.writeArray(articles);
    }
}
