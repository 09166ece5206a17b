package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.base.mapping.MapperFactory;
import com.galdaro.visor.xml.objects.WebLink;

import org.xml.sax.Attributes;

class ImageStartListener implements StartElementListener {
	final IssueParser	owner;

	ImageStartListener(IssueParser owner) {
		this.owner = owner;
	}

	/**
	 * Added directly to the page at start.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.webLink = (WebLink) MapperFactory.forClass(WebLink.class).map(attributes);
		owner.webLink.setHref(owner.appendDocumentUrlLarge(owner.webLink.getPath()));
		owner.page.add(owner.webLink);
	}
}
