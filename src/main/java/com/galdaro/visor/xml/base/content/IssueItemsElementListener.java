/*
 * On start it logs that parsing has begun and maps the attributes to an IssueItems, stored as the
 * parser's metadata. On end it appends that metadata to the parser's items collection.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.IssueItems;

import org.xml.sax.Attributes;

class IssueItemsElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
        Logger.logVerbose("PublicacionParserSax2", "Se inicia el parseo.");
        parser.metadata = (IssueItems)MapperRegistry.getMapper(IssueItems.class).map(attributes);
    }

    @Override
    public void end()
    {
        // This uses the metadata set in start, so each end must pair with the start before it.
        parser.items.add(parser.metadata);
    }

    IssueItemsElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
