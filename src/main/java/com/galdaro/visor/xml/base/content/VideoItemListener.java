/*
 * Builds a Video at element start, resolving its articles from the item ids, and adds it to the
 * current page at element end. It shares the parser's video field with VideoElementListener.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Video;

import org.xml.sax.Attributes;

class VideoItemListener implements ElementListener {
	final IssueParser	owner;

	VideoItemListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.page.addItem(owner.video);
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
