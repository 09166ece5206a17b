/*
 * Handles a layer in a page's items. Start maps it into parser.layer, where ObjectListener adds
 * each nested object, and end adds the finished layer to the current page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Layer;

import org.xml.sax.Attributes;

class LayerListener
  implements ElementListener
{
  final IssueParser parser;
  
  LayerListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end()
  {
    parser.page.addItem(parser.layer);
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.layer = (Layer)MapperRegistry.getMapper(Layer.class).map(paramAttributes);
  }
}
