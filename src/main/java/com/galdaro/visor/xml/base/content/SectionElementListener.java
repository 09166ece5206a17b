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
		owner.button.setId(owner.appendDocumentUrlLarge(owner.button.getPath()));
	}

	/**
	 * Group and page hold the same button; the group receives it through both overloads.
	 */
	@Override
	public void end() {
		owner.button.setGroup(owner.buttonGroup);
		// the cast selects the overload taking the base item type
		owner.buttonGroup.add((PageItem) owner.button);
		owner.buttonGroup.add(owner.button);
		owner.page.add(owner.button);
	}
}
