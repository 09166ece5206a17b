/*
 * Handles an object inside a layer. Start maps an ObjectOverlay, resolves its articles and adds it
 * to the current layer at once. End runs after the nested children and also adds the same overlay
 * to the page, which lets hideOverlappingSlides see it among the page items.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.ObjectOverlay;

import org.xml.sax.Attributes;

class ObjectListener
  implements ElementListener
{
  final IssueParser parser;
  
  ObjectListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.page.addItem(parser.objectOverlay);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.objectOverlay = (ObjectOverlay)MapperRegistry.getMapper(ObjectOverlay.class).map(paramAttributes);
    parser.objectOverlay.setArticles(parser.resolveArticles(parser.objectOverlay.getItemIds()));
    parser.layer.addObject(parser.objectOverlay);
  }
}
