package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class PageListener
  implements ElementListener
{
  final IssueParser parser;
  
  PageListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    // Icons are hidden before the page is stored, once all its items have been added.
    parser.hideOverlappingSlides(parser.page);
    parser.landscape.addPage(parser.page);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    // Creating the page needs the current item and one of landscape or portrait already set.
    parser.page = parser.createPage(paramAttributes);
    parser.page.setItemId(parser.item.getId());
  }
}
