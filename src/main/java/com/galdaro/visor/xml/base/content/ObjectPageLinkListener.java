/*
 * Handles a pagelink inside an object overlay. Start maps a PageLink into the parser's shared
 * pageLink field and resolves its articles, and end adds it as a child of the current
 * objectOverlay.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.PageLink;

import org.xml.sax.Attributes;

class ObjectPageLinkListener
  implements ElementListener
{
  final IssueParser parser;
  
  ObjectPageLinkListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.objectOverlay.addChild(parser.pageLink);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.pageLink = (PageLink)MapperRegistry.getMapper(PageLink.class).map(paramAttributes);
    parser.pageLink.setArticles(parser.resolveArticles(parser.pageLink.getItemIds()));
  }
}
