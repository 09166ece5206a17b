/*
 * Handles a slide inside an embedded slide show. Start maps a Slide and resolves its art ids,
 * rather than item ids, to shared Articles. End adds the slide to parser.slideShow, which
 * SlideShowListener2 set at the slide show's start.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Slide;

import org.xml.sax.Attributes;

class SlideListener
  implements ElementListener
{
  final IssueParser parser;
  
  SlideListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.slideShow.addSlide(parser.slide);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.slide = (Slide)MapperRegistry.getMapper(Slide.class).map(paramAttributes);
    parser.slide.setArticles(parser.resolveArticles(parser.slide.getArtIds()));
  }
}
