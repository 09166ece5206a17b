/*
 * Works like PageLinkElementListener, but the PageLink built at element start is added to the
 * parser's button, not its strip, when the element ends.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.PageLink;

import org.xml.sax.Attributes;

class PageLinkListElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
       parser.pageLink = (PageLink)MapperRegistry.getMapper(PageLink.class).map(attributes);
        // The article lookup reads the ids that the mapper has just parsed.
        parser.pageLink.setArticles(parser.resolveArticles(parser.pageLink.getItemIds()));
    }

    @Override
    public void end()
    {
        parser.button.addChild(parser.pageLink);
    }

    PageLinkListElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
