/*
 * Describes one slide of a slideshow (caption, image and full-size image URIs, art ids and linked
 * articles) and carries it between components as a Parcelable. The no-arg constructor fills empty
 * defaults and the setters ignore nulls. writeToParcel and readFromParcel must keep the same field
 * order: src, fullSize, caption, artIds, articles.
 */
package com.galdaro.visor.xml.objects;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galdaro.visor.application.VisorApp;

import java.util.Arrays;

public class Slide implements Parcelable {

    protected Article[] articles;

    private int[] artIds;

    private String caption;
    private Uri fullSize;
    private Uri src;

    public int[] getArtIds() {
        return artIds;
    }

    public void setArtIds(int[] artIds) {
        this.artIds = artIds;
    }

    public Article[] getArticles() {
        return articles;

    }

    public void setArticles(Article[] articles) {
        this.articles = articles;
    }

    public Slide() {
        caption = "";
        src = Uri.parse("");
        fullSize = Uri.parse("");
    }

    /**
     * Used for unparceling; the fields come only from readFromParcel, not from the empty defaults.
     */
    public Slide(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getCaption() {
        return caption;
    }

    public Uri getFullSize() {
        return fullSize;
    }

    public Uri getSrc() {
        return src;
    }

    public void setCaption(String caption) {
        if (caption != null)
            this.caption = caption;
    }

    /**
     * A null argument keeps the previous URI, so the empty default set by the no-arg constructor
     * survives.
     */
    public void setFullSize(String fullSize) {
        if (fullSize != null)
            this.fullSize = Uri.parse(fullSize);
    }

    public void setSrc(String src) {
        if (src != null)
            this.src = Uri.parse(src);
    }

    @Override
    public String toString() {
        return "Slide [artIds=" + artIds + " src=" + src + ", fsze=" + fullSize + ", caption=" + caption + "]";
    }

    public String getFullSizeUrl() {
        // Prefixes the flow context's URL base to the stored relative path, e.g. a base ending in
        // '/' plus "img/p1.jpg" gives the absolute image address.
        return VisorApp.getInstance().flowManager.getContext().getUrlBase() + getFullSize().toString();
    }

    public static final Parcelable.Creator CREATOR = new SlideCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel source) {
        src = Uri.parse(source.readString());
        fullSize = Uri.parse(source.readString());
        caption = source.readString();
        artIds = source.createIntArray();
        Object[] tmp = source.readArray(Article.class.getClassLoader());
        if (tmp != null) {
            // Retypes the Object[] from readArray as Article[], which getArticles returns.
            articles = Arrays.copyOf(tmp, tmp.length, Article[].class);
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both URIs are dereferenced here, so they must be non-null; the no-arg constructor's
        // defaults and the null-ignoring setters keep them so.
        dest.writeString(src.toString());
        dest.writeString(fullSize.toString());
        dest.writeString(caption);
        dest.writeIntArray(artIds);
        dest.writeArray(articles);
    }
}
