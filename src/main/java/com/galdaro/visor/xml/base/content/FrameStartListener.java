package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.PageLink;

import org.xml.sax.Attributes;

class FrameStartListener implements StartElementListener {
	final IssueParser	owner;

	FrameStartListener(IssueParser owner) {
		this.owner = owner;
	}

	/**
	 * Its articles are resolved from the mapped ids, and the link is added at once.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.pageLink = (PageLink) MapperRegistry.getMapper(PageLink.class).map(attributes);
		owner.pageLink.setArticles(owner.resolveArticles(owner.pageLink.getItemIds()));
		owner.page.addItem(owner.pageLink);
	}
}
