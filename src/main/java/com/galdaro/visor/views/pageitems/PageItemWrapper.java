/*
 * Adapts a ButtonItem to the PageItem type. Its getters return the button's entry and exit
 * transitions and its in and out durations, and it carries an ItemCallback set by callers.
 */
package com.galdaro.visor.views.pageitems;

import com.galdaro.visor.xml.objects.ButtonItem;
import com.galdaro.visor.xml.objects.EntryTransition;
import com.galdaro.visor.xml.objects.ExitTransition;
import com.galdaro.visor.xml.objects.PageItem;

public class PageItemWrapper extends PageItem {

	private ItemCallback listener;
	private ButtonItem data;

	public PageItemWrapper(ButtonItem data) {
		super();
		this.data = data;
	}

	public EntryTransition getHeader() {
		return data.getTransitionIn();
	}

	public Integer getIndex() {
		return data.getInDuration();
	}

	public ExitTransition getUri() {
		return data.getTransitionOut();
	}

	public Integer getOrder() {
		return data.getOutDuration();
	}

	@Override
	public String getIconName() {
		// The wrapper has no icon, so this always returns null.
		return null;
	}

	public void setListener(ItemCallback listener) {
		this.listener = listener;
	}

	public ItemCallback getListener() {
		return listener;
	}
}
