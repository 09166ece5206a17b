package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class ArticleElementListener implements ElementListener {
	final IssueParser	owner;

	ArticleElementListener(IssueParser owner) {
		this.owner = owner;
	}

	/**
	 * Each article page is labelled with the name of its enclosing category.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.page = owner.parsePage(attributes);
		owner.page.setCategoryName(owner.item.getName());
	}

	/**
	 * Overlapping slides are hidden before the page is stored.
	 */
	@Override
	public void end() {
		owner.hideOverlappingSlides(owner.page);
		owner.thumb.add(owner.page);
	}
}
