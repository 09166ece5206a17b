/*
 * Describes an audio element placed on a page: its source, looping, local flag and whether
 * controls are shown. It supplies an AudioView as its on-page view. The constructor fixes defaults
 * (no loop, not local, controls shown, icon position 4), and some setters ignore null so those
 * defaults survive missing input. It always reports itself as an overlay and uses a fixed icon
 * file name.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;

import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.audio.AudioView;

import java.io.Serializable;

public class AudioItem extends PageItem implements Serializable
{
    private Boolean loop; // Loop
    private Integer id; // id
    private Boolean local; // local
    private String src;
    private Boolean showControls; // Show controls

    public AudioItem()
    {
        setLoop(false);
        setLocal(false);
        setShowControls(true);
        setIconPos(4);
    }

    public Boolean getLoop()
    {
        return loop;
    }

    public void setLoop(Boolean loop)
    {
        this.loop = loop;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Boolean getLocal()
    {
        return local;
    }

    @Override
    public void setRegion(Integer t, Integer l, Integer b, Integer r)
    {
        // Raises the third and fourth arguments to at least 48 before storing the region; e.g. (0,
        // 0, 20, 100) is stored as (0, 0, 48, 100). A null in either of them throws when it is
        // unboxed for the comparison.
        if (b < 48) b = 48;
        if (r < 48) r = 48;

        super.setRegion(t, l, b, r);
    }

    public void setLocal(Boolean local)
    {
        // A null argument keeps the previous value, which is false after construction.
        if (local != null) this.local = local;
    }

    @Override
    public Integer getIconPos()
    {
        return iconPos;
    }

    @Override
    public void setIconPos(Integer iconpos)
    {
        // Null is ignored, so the constructor's default of 4 stays in place.
        if (iconpos != null) this.iconPos = iconpos;
    }

    @Override
    public String getIconName()
    {
        return "audio_icon.png";
    }

    @Override
    public void setStartAfter(Integer startafter)
    {
        this.startAfter = startafter;
    }

    @Override
    public String toString()
    {
        return "Audio [loop=" + loop + ", id=" + id + ", local=" + local + ", iconpos=" + iconPos + ", src=" + src + ", showControls=" + showControls + ", region=" + region + ", showIcon=" + showIcon + ", autoplay=" + autoplay + ", startafter=" + startAfter + "]";
    }

    public String getSrc()
    {
        return src;
    }

    public void setSrc(String src)
    {
        this.src = src;
    }

    public void setShowControls(Boolean showcontrolls)
    {
        this.showControls = showcontrolls;
    }

    public boolean isShowControls()
    {
        return showControls;
    }

    // Overlay
    @Override
    public boolean isOverlay()
    {
        return true;
    }

    @Override
    public PageItemView createView(Context context, ViewPagerPageHost page)
    {
        return new AudioView(context, this, page);
    }
}
