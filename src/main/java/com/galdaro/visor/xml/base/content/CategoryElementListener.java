/*
 * Each category element creates the parser's current item at start and adds it to the issue
 * metadata at end, so nested listeners can reach that item while the element is open.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class CategoryElementListener implements ElementListener {
	final IssueParser	owner;

	CategoryElementListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.metadata.addItem(owner.item);
	}

	@Override
	public void start(Attributes attributes) {
		owner.item = owner.createItem(attributes);
	}
}
