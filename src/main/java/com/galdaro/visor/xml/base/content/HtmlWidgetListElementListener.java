/*
 * Works like HtmlWidgetElementListener, except that the finished widget goes to the parser's
 * button rather than its strip. Start maps the attributes and resolves the articles, and end
 * attaches the widget.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.HtmlWidget;

import org.xml.sax.Attributes;

class HtmlWidgetListElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
        parser.htmlWidget = (HtmlWidget)MapperRegistry.getMapper(HtmlWidget.class).map(attributes);
        parser.htmlWidget.setArticles(parser.resolveArticles(parser.htmlWidget.getItemIds()));
    }

    @Override
    public void end()
    {
        parser.button.addChild(parser.htmlWidget);
    }

    HtmlWidgetListElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
