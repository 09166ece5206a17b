/*
 * Handles a view360 in a page's items. Start maps an Item360 into parser.view360 so that
 * FrameListener can add frames to it, and end adds the view, with its frames, to the current page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Item360;

import org.xml.sax.Attributes;

class View360Listener
  implements ElementListener
{
  final IssueParser parser;
  
  View360Listener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.page.addItem(parser.view360);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.view360 = (Item360)MapperRegistry.getMapper(Item360.class).map(paramAttributes);
  }
}
