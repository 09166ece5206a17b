/*
 * Behaves exactly as SlideElementListener. Start maps the attributes to a Slide and resolves its
 * articles from its art ids, and end adds the slide to the parser's current slideShow.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Slide;

import org.xml.sax.Attributes;

class SlideListElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
        parser.slide = (Slide)MapperRegistry.getMapper(Slide.class).map(attributes);
        parser.slide.setArticles(parser.resolveArticles(parser.slide.getArtIds()));
    }

    @Override
    public void end()
    {
       parser.slideShow.addSlide(parser.slide);
    }

    SlideListElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
