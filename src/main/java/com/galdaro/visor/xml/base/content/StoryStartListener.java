/*
 * Maps a story element to an Art, adds it to the current page, and links the page to the Article
 * for that art id.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Art;
import com.galdaro.visor.xml.objects.Article;

import org.xml.sax.Attributes;

class StoryStartListener implements StartElementListener {

	final IssueParser	owner;

	StoryStartListener(IssueParser owner) {
		this.owner = owner;
	}

	@Override
	public void start(Attributes attributes) {
		owner.art = (Art) MapperRegistry.getMapper(Art.class).map(attributes);
		// When mapping gives null, the element is skipped and owner.art stays null, so the caption
		// listeners attach nothing to it.
		if (owner.art != null) {
			owner.page.addItem(owner.art);
			// articleCache keeps one Article per id, so pages with the same art id share one
			// instance.
			Article article = (Article) owner.articleCache.get(owner.art.getId());
			if (article == null) {
				article = new Article(owner.art.getId());
				owner.articleCache.put(owner.art.getId(), article);
			}
			owner.page.addArticle(article);
		}
	}
}
