/*
 * Start maps the attributes to a SlideShow stored in the shared IssueParser, with no article
 * lookup, and end adds it to the parser's strip. The slide listeners add their slides to this same
 * slideShow field.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.SlideShow;

import org.xml.sax.Attributes;

class SlideShowElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
       parser.slideShow = (SlideShow)MapperRegistry.getMapper(SlideShow.class).map(attributes);
    }

    @Override
    public void end()
    {
        parser.strip.addChild(parser.slideShow);
    }

    SlideShowElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
