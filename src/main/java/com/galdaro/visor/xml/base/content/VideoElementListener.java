/*
 * Builds a Video for each element and, when the element ends, adds it as a child of the parser's
 * current button instead of to the page, unlike VideoItemListener.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Video;

import org.xml.sax.Attributes;

class VideoElementListener implements ElementListener {
	final IssueParser	owner;

	VideoElementListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.button.addChild(owner.video);
	}

	/**
	 * Its articles are resolved from the video ids.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.video = (Video) MapperRegistry.getMapper(Video.class).map(attributes);
		owner.video.setArticles(owner.resolveArticles(owner.video.getItemIds()));
	}

}
