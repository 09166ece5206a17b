package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Slide;

import org.xml.sax.Attributes;

class SlideStartListener implements StartElementListener {

	final IssueParser	owner;

	SlideStartListener(IssueParser owner) {
		this.owner = owner;
	}

	/**
	 * The caption is first built from art ids; a caption text element may overwrite it.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.slide = (Slide) MapperRegistry.getMapper(Slide.class).map(attributes);
		owner.slide.setCaption(owner.appendDocumentUrlLarge(owner.slide.getArtIds()));
		owner.slideShow.add(owner.slide);
	}
}
