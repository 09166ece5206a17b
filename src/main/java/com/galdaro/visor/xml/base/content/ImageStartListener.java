/*
 * Maps a start-only element to a WebLink, resolves its articles from the item ids, and adds it
 * straight to the current page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.WebLink;

import org.xml.sax.Attributes;

class ImageStartListener implements StartElementListener {
	final IssueParser	owner;

	ImageStartListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void start(Attributes attributes) {
		// Overwrites the parser's shared webLink field, which ImageElementListener also uses.
		owner.webLink = (WebLink) MapperRegistry.getMapper(WebLink.class).map(attributes);
		owner.webLink.setArticles(owner.resolveArticles(owner.webLink.getItemIds()));
		owner.page.addItem(owner.webLink);
	}
}
