/*
 * Handles a button placed directly in a page's items. Start maps the attributes to a ButtonItem
 * and resolves its articles through the parser cache. End runs after any nested elements and adds
 * the button to parser.page, the page open at that moment.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.ButtonItem;

import org.xml.sax.Attributes;

class ButtonListener
  implements ElementListener
{
  final IssueParser parser;
  
  ButtonListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.button = (ButtonItem)MapperRegistry.getMapper(ButtonItem.class).map(paramAttributes);
    parser.button.setArticles(parser.resolveArticles(parser.button.getItemIds()));
  }
  
  @Override
  public void end()
  {
    parser.page.addItem(parser.button);
  }
}
