/*
 * On element start the attributes are mapped to an AudioItem held in the shared IssueParser, and
 * its articles are resolved from its item ids. On element end that item is added to the parser's
 * strip.
 */
package com.galdaro.visor.xml.base.content;

import android.sax.ElementListener;

import com.galdaro.visor.xml.builder.MapperRegistry;
import com.galdaro.visor.xml.objects.AudioItem;

import org.xml.sax.Attributes;

class AudioElementListener implements ElementListener
{
    final IssueParser parser;

    @Override
    public void start(Attributes attributes)
    {
       parser.audio = (AudioItem)MapperRegistry.getMapper(AudioItem.class).map(attributes);
        parser.audio.setArticles(parser.resolveArticles(parser.audio.getItemIds()));
    }

    @Override
    public void end()
    {
        parser.strip.addChild(parser.audio);
    }

    AudioElementListener(IssueParser issueParser)
    {
        parser = issueParser;
    }
}
