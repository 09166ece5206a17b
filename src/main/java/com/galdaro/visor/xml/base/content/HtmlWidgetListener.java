/*
 * Handles an htmwidget element inside an embedded item. Start maps the attributes to an HtmlWidget
 * and resolves its item ids to shared Article objects. End adds the widget to parser.embed, the
 * embedded item that is currently open.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.HtmlWidget;

import org.xml.sax.Attributes;

class HtmlWidgetListener
  implements ElementListener
{
  final IssueParser parser;
  
  HtmlWidgetListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.embed.addChild(parser.htmlWidget);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.htmlWidget = (HtmlWidget)MapperRegistry.getMapper(HtmlWidget.class).map(paramAttributes);
    parser.htmlWidget.setArticles(parser.resolveArticles(parser.htmlWidget.getItemIds()));
  }
}
