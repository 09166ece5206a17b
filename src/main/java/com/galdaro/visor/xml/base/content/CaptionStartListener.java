/*
 * On a caption element, maps its attributes to a PageArea, tags it with the current Art's id and
 * adds it to that Art.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.PageArea;

import org.xml.sax.Attributes;

class CaptionStartListener implements StartElementListener {

	final IssueParser	owner;

	CaptionStartListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void start(Attributes attributes) {
		owner.pageArea = (PageArea) MapperRegistry.getMapper(PageArea.class).map(attributes);
		// pageArea is kept even when it is not attached, so the caption text listener still labels
		// it.
		if (owner.pageArea != null && owner.art != null) {
			owner.pageArea.setIndex(owner.art.getId());
			owner.art.addItem(owner.pageArea);
		}
	}
}
