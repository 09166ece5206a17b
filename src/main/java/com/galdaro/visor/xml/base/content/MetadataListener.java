/*
 * Names cached articles from metadata elements. Start reads the id attribute, with -1 as the
 * default, and end receives the element text and sets it as the name of the article cached under
 * that id. Ids with no cached article are skipped.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.TextElementListener;

import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.xml.objects.Article;

import org.xml.sax.Attributes;

class MetadataListener
  implements TextElementListener
{
  /**
   * Carries the id from start to end, because the element text arrives only at end.
   */
  int articleId;
  final IssueParser parser;
  
  MetadataListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void end(String paramString)
  {
    Article localArticle = (Article)this.parser.articleCache.get(this.articleId);
    if (localArticle != null) {
      localArticle.setName(paramString);
    }
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    this.articleId = NumberParser.parseIntOrDefault(paramAttributes.getValue("id"), Integer.valueOf(-1));
  }
}
