/*
 * When an rsrc element starts, maps its attributes to an Attachment, keeps it in parser.attachment
 * and appends it to the parser's metadata entries.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Attachment;

import org.xml.sax.Attributes;

class ItemListener
  implements StartElementListener
{
  final IssueParser parser;
  
  ItemListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.attachment = (Attachment)MapperRegistry.getMapper(Attachment.class).map(paramAttributes);
    parser.metadata.addEntry(parser.attachment);
  }
}
