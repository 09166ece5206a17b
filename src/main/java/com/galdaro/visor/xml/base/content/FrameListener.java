/*
 * Collects the frames of a 360 view. Each frame element is mapped at start, and at end it is added
 * to parser.view360, which View360Listener sets when the enclosing view360 element starts.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Frame;

import org.xml.sax.Attributes;

class FrameListener
  implements ElementListener
{
  final IssueParser parser;
  
  FrameListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.view360.addFrame(parser.frame);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.frame = (Frame)MapperRegistry.getMapper(Frame.class).map(paramAttributes);
  }
}
