/*
 * Adds one rectangle, built from the x, y, w and h attribute strings, to the region link opened by
 * the enclosing region element.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

class RegionAttributeListener implements StartElementListener {
	final IssueParser	owner;

	RegionAttributeListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void start(Attributes attributes) {
		owner.artLink.addRect(attributes.getValue("x"), attributes.getValue("y"), attributes.getValue("w"), attributes.getValue("h"));
	}
}
