/*
 * Maps the element's attributes to a WebLink on the shared IssueParser and resolves its articles
 * from its item ids. When the element ends, it adds the link to the parser's strip.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.WebLink;

import org.xml.sax.Attributes;

class WebLinkElementListener implements ElementListener
{
    final IssueParser parser;

    WebLinkElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }

    @Override
    public void start(Attributes attributes)
    {
       parser.webLink = (WebLink)MapperRegistry.getMapper(WebLink.class).map(attributes);
        parser.webLink.setArticles(parser.resolveArticles(parser.webLink.getItemIds()));
    }

    @Override
    public void end()
    {
        parser.strip.addChild(parser.webLink);
    }
}
