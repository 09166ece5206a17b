/*
 * Handles a weblink inside an embedded item. Start maps a WebLink into parser.webLink and resolves
 * its item ids to shared Articles, and end adds it to parser.embed, the embedded item currently
 * open.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.WebLink;

import org.xml.sax.Attributes;

class WebLinkListener
  implements ElementListener
{
  final IssueParser parser;
  
  WebLinkListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.embed.addChild(parser.webLink);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.webLink = (WebLink)MapperRegistry.getMapper(WebLink.class).map(paramAttributes);
    parser.webLink.setArticles(parser.resolveArticles(parser.webLink.getItemIds()));
  }
}
