/*
 * Models a slideshow page item: its playback settings (autoplay, delay, loop, transition and swipe
 * direction), its fullscreen behaviour and its list of slides, with stored strings and codes
 * turned into enum values on demand. The linked articles and their ids are derived lazily from the
 * slides and cached. Depending on the fullscreen mode it either supplies an embedded
 * IPVSlideShowView or, when its page is shown, launches the fullscreen activity with itself
 * parcelled into the intent. writeToParcel and readFromParcel must keep the same field order.
 */
package com.galdaro.visor.xml.objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.activities.IPVSlideShowFullScreen;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.BooleanParser;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPage;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.slideshow.IPVSlideShowView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class SlideShow extends PageItem implements Parcelable {

    /**
     * Only read and written through its accessor pair; it is not part of the parcel.
     */
    private boolean autoPlayEnabled = true;

    public void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public void addSlide(Slide s) {
        slides.add(s);
    }

    private Integer autoPlay;
    private Integer delay;
    private Integer delayMs;
    private Integer fullscreenType;
    private Integer id;

    private Boolean fullSizeExtension;
    private Boolean loop;
    private Boolean showIcon2;

    private Character swipeDirection;

    private String fullscreenFx;

    private String transition;

    /**
     * Raw list of Slide objects: a LinkedList from the no-arg constructor, replaced by an
     * ArrayList when unparceled.
     */
    private List slides;

    /**
     * Defaults give a non-looping, non-autoplaying left swipe. fullscreenType, id, delay and
     * delayMs stay null until set, and getFullscreenMode treats a null fullscreenType as any other value.
     */
    public SlideShow() {
        autoPlay = 0;
        loop = false;
        transition = "swipe";
        swipeDirection = 'l';
        fullSizeExtension = false;
        fullscreenFx = "";
        iconPos = 0;
        slides = new LinkedList();
    }

    public SlideShow(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public Integer getAutoplay() {
        return autoPlay;
    }

    public TransitionEffect getTransition() {
        TransitionEffect ret;

        // The transition name is matched ignoring case, but the swipe direction character is
        // compared exactly, so 'R' falls back to SWIPE_LEFT like any unknown direction. Example:
        // transition "Swipe" with direction 'd' gives SWIPE_DOWN, while "zoom" gives SWIPE_LEFT.
        if (transition.equalsIgnoreCase("flip"))
            ret = TransitionEffect.FLIP;
        else if (transition.equalsIgnoreCase("dissolve"))
            ret = TransitionEffect.DISSOLVE;
        else if (transition.equalsIgnoreCase("fade"))
            ret = TransitionEffect.FADE;
        else if (transition.equalsIgnoreCase("kenburns"))
            ret = TransitionEffect.KENBURNS;
        else if (transition.equalsIgnoreCase("swipe")) {
            if (swipeDirection == 'l') {
                ret = TransitionEffect.SWIPE_LEFT;
            }
            else if (swipeDirection == 'r') {
                ret = TransitionEffect.SWIPE_RIGHT;
            }
            else if (swipeDirection == 'u') {
                ret = TransitionEffect.SWIPE_UP;
            }
            else if (swipeDirection == 'd') {
                ret = TransitionEffect.SWIPE_DOWN;
            }
            else {
                ret = TransitionEffect.SWIPE_LEFT;
            }
        }
        else {
            ret = TransitionEffect.SWIPE_LEFT;
        }

        return ret;
    }


    public Integer getDelayMs() {
        return delayMs;
    }

    public DisplayMode getFullscreenMode() {
        DisplayMode ret;

        // A null type becomes -1 so the switch can unbox it; 0 gives embedded only, 2 gives
        // fullscreen only, and -1, 1 or any other value gives both.
        switch (getFullscreenType() != null ? getFullscreenType() : -1) {
        case 0:
            ret = DisplayMode.ONLY_EMBEDDED;
            break;
        case 2:
            ret = DisplayMode.ONLY_FULLSCREEN;
            break;
        default:
            ret = DisplayMode.FULLSCREEN_AND_EMBEDDED;
            break;
        }

        return ret;
    }

    public Integer getFullscreenType() {
        return fullscreenType;
    }

    public SlideTransition getFullscreenFx() {
        SlideTransition ret = SlideTransition.SWIPEU;

        // Only "flip" and "dissolve" (in any case) map to their own transition; the empty default
        // and any other string give SWIPEU.
        if (fullscreenFx.equalsIgnoreCase("flip"))
            ret = SlideTransition.FLIP;
        else if (fullscreenFx.equalsIgnoreCase("dissolve"))
            ret = SlideTransition.DISSOLVE;
        else
            ret = SlideTransition.SWIPEU;

        return ret;
    }

    /**
     * Sobrescrito para que los slideshow no puedan tener
     * una region menor que 48x48
     */
    @Override
    public void setRegion(Integer x, Integer y, Integer w, Integer h) {
        final int minSize = 48;

        // Width and height below 48 are raised to 48 while x and y pass through, e.g. 30x100
        // becomes 48x100.
        if (w < minSize)
            w = minSize;

        if (h < minSize)
            h = minSize;

        super.setRegion(x, y, w, h);
    }

    @Override
    public Integer getIconPos() {
        return iconPos;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getLoop() {
        return loop;
    }

    /**
     * Returns showIcon2, not the inherited showIcon; the setter below keeps it.
     */
    @Override
    public Boolean getShowIcon() {
        return showIcon2;
    }

    @Override
    public String getIconName() {
        return "slideshow_icon.png";
    }

    public List getSlides() {
        return slides;
    }

    @Override
    public void setAutoplay(Integer autoplay) {
        // A null autoplay keeps the current value, which is 0 by default.
        if (autoplay != null)
            this.autoPlay = autoplay;
    }


    public void setTransition(String transition) {
        if (transition != null)
            this.transition = transition;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setDelayMs(Integer delayMs) {
        this.delayMs = delayMs;
    }


    public void setFullscreenType(Integer fullscreenType) {
        this.fullscreenType = fullscreenType;
    }

    public void setFullscreenFx(String fullscreenFx) {
        if (fullscreenFx != null)
            this.fullscreenFx = fullscreenFx;
    }

    @Override
    public void setIconPos(Integer iconPos) {
        if (iconPos != null)
            this.iconPos = iconPos;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLoop(Boolean loop) {
        if (loop != null) {
            this.loop = loop;
        }
    }

    @Override
    public void setShowIcon(Boolean showIcon) {
        this.showIcon2 = showIcon;
    }

    public void setSwipeDirection(Character direction) {
        if (direction != null)
            swipeDirection = direction;
    }

    @Override
    public synchronized int[] getItemIds() {
        // Computed on the first call and then cached, in getArticles order; with no slides the
        // inherited itemIds is returned as it stands. Synchronized so that two concurrent first
        // calls cannot both build the array.
        if (slides.size() > 0 && this.itemIds == null) {
            Article[] articles = getArticles();

            itemIds = new int[articles.length];

            for (int i = 0; i < articles.length; i++) {
                itemIds[i] = articles[i].getId();
            }
        }

        return itemIds;
    }

    @Override
    public Article[] getArticles() {
        // Builds the cached union of every slide's articles once. The HashSet drops duplicates by
        // Article's equals and hashCode, and the result follows the set's order, not the slides'
        // order. Slides added after the first call are not reflected, and with no slides the
        // shared EMPTY_ARTICLES is used.
        if (articles == null) {
            if (slides.size() == 0) {
                articles = EMPTY_ARTICLES;
            }
            else {
                HashSet<Article> aSet = new HashSet<Article>();

                for (Object obj : slides) {
                    Slide s = (Slide) obj;
                    Article[] articles = s.getArticles();
                    // Slides without articles are skipped.
                    if (articles != null) {
                        for (Article a : articles) {
                            aSet.add(a);
                        }
                    }
                }

                articles = new Article[aSet.size()];
                // The array is presized to the set's size, so toArray fills it in place.
                aSet.toArray(this.articles);
            }
        }

        return this.articles;
    }

    @Override
    public boolean equals(Object o) {
        SlideShow sShow = (SlideShow) o;
        // Equality depends only on id, with two null ids counting as equal.
        return this.id == null ? sShow.id == null : this.id.equals(sShow.id);
    }

    @Override
    public String toString() {
        return "SlideShow [x=" + region.left + ", y=" + region.top + ", w=" + region.right + ", h=" + region.bottom + "" +
                region.left + "id=" + id + ", autoplay=" + autoPlay + ", swipe=" + swipeDirection + ", startafter=" +
                startAfter + ", delayms=" + delayMs + ", delay=" + delay + ", loop=" + loop + ", fullscreen=" +
                fullscreenType + ", fullscreenfx=" + fullscreenFx + ", showicon=" + showIcon2 + ", iconpos=" + iconPos +
                ", fszext=" + fullSizeExtension + ", autoplayfx=" + transition + ", slides=" + slides + "]";
    }

    @Override
    public void onPageShown(ViewPagerPage v) {
        // Opens the fullscreen viewer at the first slide, passing this show as a Parcelable (so
        // writeToParcel runs) plus the flow context's page state and action log.
        final Activity context = IPVDualPagerActivity.getInstance();

        Intent slideShowActivity = new Intent(context, IPVSlideShowFullScreen.class);
        slideShowActivity.putExtra("START_PHOTO_INDEX", 0);
        slideShowActivity.putExtra("SLIDE_SHOW", (Parcelable) this);
        slideShowActivity.putExtra("PUB_CTX", VisorApp.getFlowContext().getPageState());
        slideShowActivity.putExtra("ISSUE_CTX", VisorApp.getFlowContext().getActionLog());
        context.startActivity(slideShowActivity);
    }

    @Override
    public boolean isOverlay() {
        // Embedded and combined modes draw over the page; a fullscreen-only show does not.
        return getFullscreenMode() != DisplayMode.ONLY_FULLSCREEN;
    }

    @Override
    public PageItemView createView(Context context, ViewPagerPageHost host) {
        PageItemView ret = null;

        // There is no case for ONLY_FULLSCREEN, so that mode returns null and gets no embedded
        // view.
        switch (getFullscreenMode()) {
        case ONLY_EMBEDDED:
        case FULLSCREEN_AND_EMBEDDED:
            ret = new IPVSlideShowView(context, this, host, true);
            break;
        }

        return ret;
    }

    /**
     * Parcel creator; readFromParcel below must read the fields in exactly the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator CREATOR = new SlideShowCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel source) {
        id = source.readInt();
        autoPlay = source.readInt();
        // The direction is carried as a one-character string, and its first character is restored.
        swipeDirection = source.readString().charAt(0);
        startAfter = source.readInt();
        delayMs = source.readInt();
        delay = source.readInt();
        // Boolean fields travel as strings from Boolean.toString and are turned back into booleans
        // by BooleanParser.
        loop = BooleanParser.parseBoolean(source.readString());
        // An unset type was written as -1, which getFullscreenMode treats like null, so the mode
        // survives the round trip; unset delay and delayMs come back as 0, not null.
        fullscreenType = source.readInt();
        fullscreenFx = source.readString();
        showIcon2 = BooleanParser.parseBoolean(source.readString());
        iconPos = source.readInt();
        fullSizeExtension = BooleanParser.parseBoolean(source.readString());
        transition = source.readString();
        // The slides are copied into a new ArrayList, each cast to Slide.
        Object[] tmp = source.readArray(Slide.class.getClassLoader());
        if (tmp != null) {
            slides = new ArrayList();
            for (Object slide : tmp) {
                slides.add((Slide) slide);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every boxed field is unboxed or dereferenced here; unset id, delay, delayMs,
        // fullscreenType and showIcon2 are written as defaults.
        dest.writeInt(id != null ? id : 0);
        // autoPlay, swipeDirection, loop, fullscreenFx, fullSizeExtension and transition are set
        // by the no-arg constructor and their setters ignore null, so they are non-null here.
        dest.writeInt(autoPlay);
        dest.writeString(swipeDirection.toString());
        dest.writeInt(startAfter);
        dest.writeInt(delayMs != null ? delayMs : 0);
        dest.writeInt(delay != null ? delay : 0);
        dest.writeString(loop.toString());
        dest.writeInt(fullscreenType != null ? fullscreenType : -1);
        dest.writeString(fullscreenFx);
        dest.writeString(String.valueOf(Boolean.TRUE.equals(showIcon2)));
        dest.writeInt(iconPos);
        dest.writeString(fullSizeExtension.toString());
        dest.writeString(transition);
        // The cached articles, the item ids and autoPlayEnabled are not written.
        dest.writeList(slides);
    }
}
