/*
 * Works like SlideShowElementListener, but the SlideShow built at element start is added to the
 * parser's button instead of its strip. The slide listeners add their slides to the same
 * parser.slideShow field.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.SlideShow;

import org.xml.sax.Attributes;

class SlideShowListElementListener implements ElementListener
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
        parser.button.addChild(parser.slideShow);
    }

    SlideShowListElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
