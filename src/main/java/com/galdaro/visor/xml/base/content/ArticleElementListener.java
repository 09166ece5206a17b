package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class ArticleElementListener implements ElementListener {
	final IssueParser	owner;

	ArticleElementListener(IssueParser owner) {
		this.owner = owner;
	}

	/**
	 * Each article page is tagged with the id of its enclosing item.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.page = owner.createPage(attributes);
		owner.page.setItemId(owner.item.getId());
	}

	/**
	 * Overlapping slides are hidden before the page is stored.
	 */
	@Override
	public void end() {
		owner.hideOverlappingSlides(owner.page);
		owner.portrait.addPage(owner.page);
	}
}
