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
    parser.item.setPortrait(parser.portrait);
    // Cleared so createPage falls back to the landscape page's thumb outside a portrait element.
    parser.portrait = null;
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.portrait = new PortraitPage();
    // The thumb may be null if the attribute is absent.
    parser.portrait.setThumb(paramAttributes.getValue("thmb"));
  }
}
