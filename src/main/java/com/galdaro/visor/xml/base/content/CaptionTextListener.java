/*
 * Sets the closing caption text as the label of the area opened by the caption start, if there is
 * one.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.EndTextElementListener;

class CaptionTextListener implements EndTextElementListener {
	final IssueParser	owner;

	CaptionTextListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end(String body) {
		if (owner.pageArea != null) {
			owner.pageArea.setLabel(body);
		}
	}
}
