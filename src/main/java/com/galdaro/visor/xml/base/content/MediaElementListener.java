/*
 * Builds an AudioItem for each element and, when the element ends, adds it as a child of the
 * parser's current button, so it belongs to the open section and not directly to the page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.AudioItem;

import org.xml.sax.Attributes;

class MediaElementListener implements ElementListener {
	final IssueParser	owner;

	MediaElementListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.button.addChild(owner.audio);
	}

	/**
	 * Its articles are resolved from the audio ids.
	 */
	@Override
	public void start(Attributes attributes) {
		owner.audio = (AudioItem) MapperRegistry.getMapper(AudioItem.class).map(attributes);
		owner.audio.setArticles(owner.resolveArticles(owner.audio.getItemIds()));
	}

}
