/*
 * Handles a video inside an embedded item. Start maps a Video into parser.video and resolves its
 * item ids to shared Articles, and end adds it to parser.embed, the embedded item currently open.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Video;

import org.xml.sax.Attributes;

class VideoListener
  implements ElementListener
{
  final IssueParser parser;
  
  VideoListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.embed.addChild(parser.video);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.video = (Video)MapperRegistry.getMapper(Video.class).map(paramAttributes);
    parser.video.setArticles(parser.resolveArticles(parser.video.getItemIds()));
  }
}
