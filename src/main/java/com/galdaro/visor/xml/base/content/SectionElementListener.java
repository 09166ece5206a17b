package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.ButtonItem;
import com.galdaro.visor.xml.objects.PageItem;

import org.xml.sax.Attributes;

class SectionElementListener implements ElementListener {
	final IssueParser	owner;

	SectionElementListener(IssueParser owner) {
		this.owner = owner;
	}

	/**
	 * Later image, video and media children attach to this button until the next section starts.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.button = (ButtonItem) MapperRegistry.getMapper(ButtonItem.class).map(attributes);
		owner.button.setArticles(owner.resolveArticles(owner.button.getItemIds()));
	}

	/**
	 * Group and page hold the same button; the group keeps it as a child and as a button.
	 */
	@Override
	public void end() {
		owner.button.setGroup(owner.buttonGroup);
		owner.buttonGroup.addChild(owner.button);
		owner.buttonGroup.addButton(owner.button);
		owner.page.addItem(owner.button);
	}
}
