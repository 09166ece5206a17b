package com.galdaro.visor.xml.objects;

import android.content.Context;

import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.layer.ObjectViewFactory;

/**
 * An object placed on a layer, with timings and effects for showing and hiding it.
 */
public class ObjectOverlay extends PageItem {
	
	public Layer getLayer() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	private Layer layer;

	private Integer id;
	
	private String src;
	
	private Integer movable;
	
	private ShowEffect showFx;
	
	private Integer showFxTime;
	
	private Integer showDelay;
	
	private Integer hide;
	
	private Integer hideDelay;
	
	private HideEffect hideFx;
	
	private Integer hideFxTime;
	
	/**
	 * Defaults: fixed, no effects, 500 ms effect times, shown at once, not hidden. The hide delay
	 * defaults to 500.
	 */
	public ObjectOverlay() {
		this.setMovable(Integer.valueOf(0));
		this.setShowFx(ShowEffect.NONE);
		this.setShowFxTime(Integer.valueOf(500));
		this.setShowDelay(Integer.valueOf(0));
		this.setHide(Integer.valueOf(0));
		this.setHideFxTime(Integer.valueOf(500));
		this.setHideDelay(Integer.valueOf(500));
		this.setHideFx(HideEffect.NONE);
	}
	
	/**
	 * @return the movable
	 */
	public Integer getMovable() {
		return movable;
	}

	/**
	 * @param movable the movable to set
	 */
	public void setMovable(Integer movable) {
		if (movable != null) {
			this.movable = movable;
		}
	}
	
	/**
	 * @return the showfxtime
	 */
	public Integer getShowFxTime() {
		return showFxTime;
	}

	/**
	 * @param showfxtime the showfxtime to set
	 */
	public void setShowFxTime(Integer showFxTime) {
		if (showFxTime != null) {
			this.showFxTime = showFxTime;
		}
	}
	
	/**
	 * Returns the id number for this object overlay item, or 0 when no id was set.
	 * 
	 * @return the id
	 */
	public Integer getId() {
		return (id == null) ? Integer.valueOf(0) : id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	
	/**
	 * @return the source
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * @param src the source to set
	 */
	public void setSrc(String src) {
		this.src = src;
	}
	
	/**
	 * @return the showfx
	 */
	public ShowEffect getShowFx() {
		return showFx;
	}
		
	/**
	 * Unknown or null names leave the current effect unchanged, NONE by default. Matching is exact
	 * and case-sensitive.
	 */
	public void setShowFxFromString(String effect) {
		
			if (effect != null) {
				if (effect.compareTo("dissolve") == 0) {
					setShowFx(ShowEffect.DISSOLVE);
				} else if (effect.compareTo("fromt") == 0) {
					setShowFx(ShowEffect.FROM_TOP);			
				} else if (effect.compareTo("fromb") == 0) {
					setShowFx(ShowEffect.FROM_BOTTOM);			
				} else if (effect.compareTo("fromr") == 0) {
					setShowFx(ShowEffect.FROM_RIGHT);			
				} else if (effect.compareTo("froml") == 0) {
					setShowFx(ShowEffect.FROM_LEFT);			
				}
			}
			
	}
		
	/**
	 * @param showfx the showfx to set
	 */
	public void setShowFx(ShowEffect showFx) {
		// Null is ignored here and in the other boxed setters, so defaults survive missing values.
		if (showFx != null) {
			this.showFx = showFx;
		}
	}
	
	/**
	 * @return the showdelay
	 */
	public Integer getShowDelay() {
		return showDelay;
	}

	/**
	 * @param showdelay the showdelay to set
	 */
	public void setShowDelay(Integer showDelay) {
		if (showDelay != null) {
			this.showDelay = showDelay;
		}
	}
	
	/**
	 * @return the hide
	 */
	public Integer getHide() {
		return hide;
	}
	
	/**
	 * @param hide the hide to set
	 */
	public void setHide(Integer hide) {
		if (hide != null) {
			this.hide = hide;
		}
	}
	
	/**
	 * @return the hidedelay
	 */
	public Integer getHideDelay() {
		return hideDelay;
	}

	/**
	 * @param hidedelay the hidedelay to set
	 */
	public void setHideDelay(Integer hideDelay) {
		if (hideDelay != null) {
			this.hideDelay = hideDelay;
		}
	}
	/**
	 * @return the hidefx
	 */
	public HideEffect getHideFx() {
		return hideFx;
	}
	
	/**
	 * Same rules as setShowFxFromString, with names for leaving the screen.
	 */
	public void setHideFxFromString(String effect) {
			if (effect != null) {
				if (effect.compareTo("dissolve") == 0) {
					setHideFx(HideEffect.DISSOLVE);
				} else if (effect.compareTo("tot") == 0) {
					setHideFx(HideEffect.TO_TOP);			
				} else if (effect.compareTo("tob") == 0) {
					setHideFx(HideEffect.TO_BOTTOM);			
				} else if (effect.compareTo("tor") == 0) {
					setHideFx(HideEffect.TO_RIGHT);			
				} else if (effect.compareTo("tol") == 0) {
					setHideFx(HideEffect.TO_LEFT);			
				}
			}
	}
	
	/**
	 * @param hidefx the hidefx to set
	 */
	public void setHideFx(HideEffect hideFx) {
		if (hideFx != null) {
			this.hideFx = hideFx;
		}
	}
	
	/**
	 * @return the hidefxtime
	 */
	public Integer getHideFxTime() {
		return hideFxTime;
	}

	/**
	 * @param hidefxtime the hidefxtime to set
	 */
	public void setHideFxTime(Integer hideFxTime) {
		if (hideFxTime != null) {
			this.hideFxTime = hideFxTime;
		}
	}
	
	/**
	 * Returns true when this overlay is not movable.
	 * @return
	 */
	public boolean isFixed() {
		// Any value other than 0 counts as movable.
		return (getMovable() == 0) ? true : false;
	}

	@Override
	public String toString() {
		return "ObjectOverlay [id=" + id + ", src=" + src
				+ ", movable=" + movable + ", showfx=" + showFx + ", showfxtime="
				+ showFxTime + ", showdelay=" + showDelay + ", hide=" + hide
				+ ", hidedelay=" + hideDelay + ", hidefx=" + hideFx
				+ ", hidefxtime=" + hideFxTime + ", region=" + region + "]";
	}		
	
	
	@Override
	public boolean isOverlay() {
		return true;
	}
	
	@Override
	public PageItemView createView(Context context, ViewPagerPageHost host) {
		// Overlays always get a view from the factory, unlike the base class, which returns null.
		return ObjectViewFactory.createObjectView(context, this, host);		
	}
	@Override
	public String getIconName() {		
		return null;
	}	
	
	
}
