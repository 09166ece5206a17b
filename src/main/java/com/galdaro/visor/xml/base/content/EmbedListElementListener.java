/*
 * Maps an element's attributes to an EmbedItem kept in the shared IssueParser, then resolves its
 * articles from its item ids.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.EmbedItem;

import org.xml.sax.Attributes;

class EmbedListElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
       parser.embed = (EmbedItem)MapperRegistry.getMapper(EmbedItem.class).map(attributes);
        parser.embed.setArticles(parser.resolveArticles(parser.embed.getItemIds()));
    }

    @Override
    public void end()
    {
        // This runs at element end, so it adds the embed that start last stored; the parser's
        // button must already be set by then.
        parser.button.addChild(parser.embed);
    }

    EmbedListElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
