/*
 * Handles an audio element nested in an embedded item. At start it maps the attributes to an
 * AudioItem in the parser's shared audio field and resolves its item ids to cached Article
 * objects. At end it adds that item to parser.embed, so the enclosing embedded element must have
 * set embed first.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.AudioItem;

import org.xml.sax.Attributes;

class AudioListener
  implements ElementListener
{
  final IssueParser parser;
  
  AudioListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.embed.addChild(parser.audio);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.audio = (AudioItem)MapperRegistry.getMapper(AudioItem.class).map(paramAttributes);
    parser.audio.setArticles(parser.resolveArticles(parser.audio.getItemIds()));
  }
}
