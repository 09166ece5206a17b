/*
 * Handles a slideshow inside an embedded item. Start maps it into parser.slideShow so that nested
 * slides can join it, and end adds the filled show to parser.embed. No articles are resolved for
 * the show itself.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.SlideShow;

import org.xml.sax.Attributes;

class SlideShowListener2
  implements ElementListener
{
  final IssueParser parser;
  
  SlideShowListener2(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.embed.addChild(parser.slideShow);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.slideShow = (SlideShow)MapperRegistry.getMapper(SlideShow.class).map(paramAttributes);
  }
}
