/*
 * Holds the slide show being parsed in the parser's slideShow field, where the slide listeners add
 * their slides. The show is added to the current page when the element ends.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.SlideShow;

import org.xml.sax.Attributes;

class SlideShowListener implements ElementListener {
	final IssueParser	owner;

	SlideShowListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.page.addItem(owner.slideShow);
	}

	/**
	 * No articles are resolved here; slides resolve their own.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.slideShow = (SlideShow) MapperRegistry.getMapper(SlideShow.class).map(attributes);

	}
}
