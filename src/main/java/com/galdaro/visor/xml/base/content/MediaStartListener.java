/*
 * Maps a start-only element to an AudioItem, resolves its articles from the item ids, and adds it
 * to the current page at once. It shares the parser's audio field with MediaElementListener.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.AudioItem;

import org.xml.sax.Attributes;

class MediaStartListener implements StartElementListener {
	final IssueParser	owner;

	MediaStartListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void start(Attributes attributes) {
		owner.audio = (AudioItem) MapperRegistry.getMapper(AudioItem.class).map(attributes);
		owner.audio.setArticles(owner.resolveArticles(owner.audio.getItemIds()));
		owner.page.addItem(owner.audio);
	}
}
