/*
 * At element start the attributes are mapped to a Video on the shared IssueParser, and its
 * articles are resolved from its item ids. At element end the video is added to the parser's
 * strip.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.Video;

import org.xml.sax.Attributes;

class VideoElementListener2 implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
        parser.video = (Video)MapperRegistry.getMapper(Video.class).map(attributes);
        parser.video.setArticles(parser.resolveArticles(parser.video.getItemIds()));
    }

    @Override
    public void end()
    {
        parser.strip.addChild(parser.video);
    }

    VideoElementListener2(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
