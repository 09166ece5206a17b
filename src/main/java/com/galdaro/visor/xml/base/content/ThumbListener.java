package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.PortraitPage;

import org.xml.sax.Attributes;

class ThumbListener
  implements ElementListener
{
  final IssueParser parser;
  
  ThumbListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.item.setPortrait(parser.thumb);
    // Cleared so createPage falls back to the layout's thumb outside a portrait element.
    parser.thumb = null;
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.thumb = new PortraitPage();
    // The thumb may be null if the attribute is absent.
    parser.thumb.setThumb(paramAttributes.getValue("thmb"));
  }
}
