/*
 * Builds a WebLink for each element and, when the element ends, attaches it as a child of the
 * current button rather than adding it to the page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.WebLink;

import org.xml.sax.Attributes;

class ImageElementListener implements ElementListener {
	final IssueParser	owner;

	ImageElementListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.button.addChild(owner.webLink);
	}

	/**
	 * Its articles are resolved from the mapped ids.
	 */
	@Override
	public void start(Attributes attributes) {
		// The link is stored on the parser so that end, and any nested element, reach the same
		// object.
		owner.webLink = (WebLink) MapperRegistry.getMapper(WebLink.class).map(attributes);
		owner.webLink.setArticles(owner.resolveArticles(owner.webLink.getItemIds()));
	}

}
