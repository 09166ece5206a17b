/*
 * Brackets a region: start maps an ArtLink and resolves its articles, rectangles are added to it
 * through artLink while it is open, and end adds the finished link to the current page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.ArtLink;

import org.xml.sax.Attributes;

class RegionElementListener implements ElementListener {
	final IssueParser	owner;

	RegionElementListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void start(Attributes attributes) {

		owner.artLink = (ArtLink) MapperRegistry.getMapper(ArtLink.class).map(attributes);
		owner.artLink.setArticles(owner.resolveArticles(owner.artLink.getItemIds()));
	}

	@Override
	public void end() {
		owner.page.addItem(owner.artLink);
	}
}
