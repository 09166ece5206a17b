/*
 * At element start the attributes become a PageLink in the shared IssueParser, with its articles
 * resolved from its item ids. At element end the link is added to the parser's strip.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.PageLink;

import org.xml.sax.Attributes;

class PageLinkElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
       parser.pageLink = (PageLink)MapperRegistry.getMapper(PageLink.class).map(attributes);
        parser.pageLink.setArticles(parser.resolveArticles(parser.pageLink.getItemIds()));
    }

    @Override
    public void end()
    {
        parser.strip.addChild(parser.pageLink);
    }

    PageLinkElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
