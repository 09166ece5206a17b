/*
 * When a buttongrp element starts, maps its attributes to a ButtonGroup and stores it in the
 * parser's buttonGroup field, where callbacks for nested elements can read it; with no end
 * callback, nothing here adds the group to a page.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.StartElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.ButtonGroup;

import org.xml.sax.Attributes;

class ButtonGroupListener
  implements StartElementListener
{
  final IssueParser parser;
  
  ButtonGroupListener(IssueParser paramIssueParser)
  {
    parser = paramIssueParser;
  }
  
  @Override
  public void start(Attributes paramAttributes)
  {
    parser.buttonGroup = (ButtonGroup)MapperRegistry.getMapper(ButtonGroup.class).map(paramAttributes);
  }
}
