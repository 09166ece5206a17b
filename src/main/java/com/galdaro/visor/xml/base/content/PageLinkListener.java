/*
 * Handles a pagelink inside an embedded item. Start maps it into parser.pageLink and resolves its
 * item ids to shared Articles, and end adds it to parser.embed. It shares the pageLink field with
 * ObjectPageLinkListener.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.PageLink;

import org.xml.sax.Attributes;

class PageLinkListener
  implements ElementListener
{
  final IssueParser parser;
  
  PageLinkListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.embed.addChild(parser.pageLink);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.pageLink = (PageLink)MapperRegistry.getMapper(PageLink.class).map(paramAttributes);
    parser.pageLink.setArticles(parser.resolveArticles(parser.pageLink.getItemIds()));
  }
}
