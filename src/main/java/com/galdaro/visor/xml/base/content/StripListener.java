/*
 * Handles a strip in a page's items. Start maps a Strip and resolves its articles. End runs after
 * the nested items, gives the strip the current page's size and adds it to that page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Strip;

import org.xml.sax.Attributes;

class StripListener
  implements ElementListener
{
  final IssueParser parser;
  
  StripListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    // The page size is read at end, so the strip takes the size of the page that contains it.
    parser.strip.setScreenWidth(parser.page.getWidth());
    parser.strip.setScreenHeight(parser.page.getHeight());
    parser.page.addItem(parser.strip);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.strip = (Strip)MapperRegistry.getMapper(Strip.class).map(paramAttributes);
    parser.strip.setArticles(parser.resolveArticles(parser.strip.getItemIds()));
  }
}
