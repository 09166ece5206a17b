/*
 * Maps an element's attributes to an HtmlWidget in the shared IssueParser and links its articles
 * by passing its item ids to resolveArticles. At element end it adds the widget to the parser's
 * strip.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.HtmlWidget;

import org.xml.sax.Attributes;

class HtmlWidgetElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
       parser.htmlWidget = (HtmlWidget)MapperRegistry.getMapper(HtmlWidget.class).map(attributes);
        // The ids come from the mapper, so this call must follow the mapping step.
        parser.htmlWidget.setArticles(parser.resolveArticles(parser.htmlWidget.getItemIds()));
    }

    @Override
    public void end()
    {
        parser.strip.addChild(parser.htmlWidget);
    }

    HtmlWidgetElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
