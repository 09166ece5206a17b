package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.HtmlWidget;

import org.xml.sax.Attributes;

class NoteStartListener implements StartElementListener {
	final IssueParser	owner;

	NoteStartListener(IssueParser owner) {
		this.owner = owner;
	}

	/**
	 * Its articles are resolved from the ids, and the widget is added to the page at once.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.htmlWidget = (HtmlWidget) MapperRegistry.getMapper(HtmlWidget.class).map(attributes);
		owner.htmlWidget.setArticles(owner.resolveArticles(owner.htmlWidget.getItemIds()));
		owner.page.addItem(owner.htmlWidget);
	}

}
