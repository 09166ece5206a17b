/*
 * Maps an element to an EmbedItem at start and keeps it in the parser's embed field. It adds the
 * item to the current page only when the element ends, so anything nested inside is handled first.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.EmbedItem;

import org.xml.sax.Attributes;

class LinkElementListener implements ElementListener {
	final IssueParser	owner;

	LinkElementListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.page.addItem(owner.embed);

	}

	/**
	 * Its articles are resolved from the mapped ids.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.embed = (EmbedItem) MapperRegistry.getMapper(EmbedItem.class).map(attributes);
		owner.embed.setArticles(owner.resolveArticles(owner.embed.getItemIds()));
	}

}
