/*
 * Collects a LandscapePage with its thumbnail for the current item: start creates the page, and
 * end hands it to the item.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.LandscapePage;

import org.xml.sax.Attributes;

class ThumbnailListener implements ElementListener {

	final IssueParser	owner;

	ThumbnailListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.item.setLandscape(owner.landscape);
		// Cleared after the hand-off, so the field holds a page only while an element is open.
		owner.landscape = null;
	}

	@Override
	public void start(Attributes attributes) {
		owner.landscape = new LandscapePage();
		owner.landscape.setThumb(attributes.getValue("thmb"));
	}

}
