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
	 * Its articles are resolved from the art ids; a caption text element sets the caption.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.slide = (Slide) MapperRegistry.getMapper(Slide.class).map(attributes);
		owner.slide.setArticles(owner.resolveArticles(owner.slide.getArtIds()));
		owner.slideShow.addSlide(owner.slide);
	}
}
