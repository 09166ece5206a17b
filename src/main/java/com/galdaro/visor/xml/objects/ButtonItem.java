/*
 * Describes one button on a page: its image sources, target position and size as raw strings,
 * toggle flag, entry and exit transitions, and the group it belongs to. Getters parse those
 * strings on each call, and width and height fall back to the image's own size, which is read only
 * when createView runs. createView also keeps the created view so the owning group can later hide
 * or raise it through hideView and raiseView, which do nothing before a view exists. Children are
 * not stored on the button but passed to its action wrapper.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.PageItemWrapper;
import com.galdaro.visor.views.pageitems.hotspot.ButtonView;

public class ButtonItem extends PageItem {
	private String id;
	private String src;
	private String left;
	private String top;
	private String width;
	private String height;
	private String imageSrc;
	private String highlightedSrc;
	private PageItemWrapper action;
	private String toggle;
	private String transitionIn;
	/**
	 * Durations start as "500", so they parse to 500 when no setter replaces them.
	 */
	private String inDuration = "500";
	private String transitionOut;
	private String outDuration = "500";
	private ButtonGroup group;

	private ButtonView view;

	private int naturalWidth;
	private int naturalHeight;

	public ButtonItem() {
		action = new PageItemWrapper(this);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public Integer getTargetLeft() {
		return NumberParser.parseIntOrDefault(left, null);
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public Integer getTargetTop() {
		return NumberParser.parseIntOrDefault(top, null);
	}

	public void setTop(String top) {
		this.top = top;
	}

	/**
	 * When the parse gives 0, the default passed here, the image's natural width is used instead;
	 * naturalWidth stays 0 until createView has run.
	 */
	public Integer getWidth() {
		Integer ret = NumberParser.parseIntOrDefault(width, 0);
		if (ret == 0) {
			ret = naturalWidth;
		}
		return ret;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public Integer getHeight() {
		Integer ret = NumberParser.parseIntOrDefault(height, 0);
		if (ret == 0) {
			ret = naturalHeight;
		}
		return ret;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public String getHighlightedSrc() {
		return highlightedSrc;
	}

	public void setHighlightedSrc(String highlightedSrc) {
		this.highlightedSrc = highlightedSrc;
	}

	@Override
	public void addChild(PageItem child) {
		action.addChild(child);
	}

	public boolean isToggle() {
		// Only a value that parses to 1 makes the button a toggle.
		return NumberParser.parseIntOrDefault(toggle, 0) == 1;
	}

	public void setToggle(String toggle) {
		this.toggle = toggle;
	}

	public EntryTransition getTransitionIn() {
		return EntryTransition.parse(transitionIn);
	}

	public void setTransitionIn(String transitionIn) {
		this.transitionIn = transitionIn;
	}

	public Integer getInDuration() {
		return NumberParser.parseIntOrDefault(inDuration, null);
	}

	public void setInDuration(String inDuration) {
		this.inDuration = inDuration;
	}

	public ExitTransition getTransitionOut() {
		return ExitTransition.parse(transitionOut);
	}

	public void setTransitionOut(String transitionOut) {
		this.transitionOut = transitionOut;
	}

	public Integer getOutDuration() {
		return NumberParser.parseIntOrDefault(outDuration, null);
	}

	public void setOutDuration(String outDuration) {
		this.outDuration = outDuration;
	}

	public ButtonGroup getGroup() {
		return group;
	}

	public void setGroup(ButtonGroup group) {
		this.group = group;
	}

	public PageItemWrapper getAction() {
		return action;
	}

	@Override
	public String getIconName() {
		return null;
	}

	private void readImageSize() {
		final String filePath = VisorApp.getFlowContext().getPageUrl() + getSrc();
		BitmapFactory.Options optionsToGetSize = new BitmapFactory.Options();
		// Decodes only the image header, so outWidth and outHeight are filled without loading
		// pixels; if the file cannot be decoded, they come back as -1.
		optionsToGetSize.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, optionsToGetSize);

		naturalWidth = optionsToGetSize.outWidth;
		naturalHeight = optionsToGetSize.outHeight;
	}

	@Override
	public PageItemView createView(Context context, ViewPagerPageHost page) {
		readImageSize();
		boolean preselected = false;
		// The button starts selected only when its group names a non-empty selected id equal to
		// this button's id.
		if (group != null) {
			String preselectedId = group.getSelectedId();
			preselected = !TextUtils.isEmpty(preselectedId) && preselectedId.equals(getId());
		}
		view = new ButtonView(context, this, page, preselected);
		return view;
	}

	/**
	 * Selection hides every other button in the group; a button without a group does nothing.
	 */
	public void select() {
		if (group != null) {
			group.clearOthers(this);
		}
	}

	public void deselect() {
		if (group != null) {
			group.raiseOthers(this);
		}
	}

	public void hideView() {
		if (view != null) {
			view.setActive(false);
		}
	}

	public void raiseView() {
		if (view != null) {
			view.bringToFront();
		}
	}
}
