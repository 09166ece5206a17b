/*
 * Describes an HTML widget on a page whose source is either a URL or a file relative to the
 * current page root. Building its view first looks for a matching video rule, checking the file's
 * HTML text for local sources or the URL string otherwise. The rule's JavaScript and match flag
 * are then handed to HtmWidgetFactory. It is always an overlay and defaults to non-local and
 * non-transparent.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;

import com.galdaro.mas.android.library.utils.IoUtils;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.VideoRegexRule;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.ViewException;
import com.galdaro.visor.views.pageitems.htmwidget.HtmWidgetFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class HtmlWidget extends PageItem
{
	private Integer	id;				// id
	private boolean	local;			// local
	private String	url;			// src
	private boolean	transparent;	// transparent

	public HtmlWidget()
	{
		setLocal(false);
		setTransparent(false);
	}

	public boolean isLocal()
	{
		return local;
	}

	public void setLocal(boolean local)
	{
		this.local = local;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public Integer getId()
	{
		// A missing id reads as 0.
		return id == null ? 0 : id;
	}

	public boolean isLocalSource()
	{
		return local;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public boolean isTransparent()
	{
		return transparent;
	}

	public void setTransparent(boolean transparent)
	{
		this.transparent = transparent;
	}

	@Override
	public boolean isOverlay()
	{
		return true;
	}

	@Override
	public PageItemView createView(Context context, ViewPagerPageHost page)
	{
		VideoRegexRule rule = resolveSource();
		// Without a rule, the factory gets no script and a false match flag.
		return rule != null ? HtmWidgetFactory.create(this, page, rule.loadJavascript(), rule.isMatched()) : HtmWidgetFactory.create(this, page, null, false);
	}

	private VideoRegexRule resolveSource()
	{
		final VideoRegexRule widget;
		if (isLocal())
		{
			final String rootPath = VisorApp.getFlowContext().getPageUrl();
			final String localPath = rootPath + getUrl();

			File file = new File(localPath);
			// A missing local file stops view creation with a ViewException rather than continuing
			// without a rule.
			if (!file.exists())
			{
				throw new ViewException("HtmlWidget - isVideo() - File not found.");
			}
			else
			{
				try
				{
					// The whole file is read as text so that the rule search sees the HTML
					// content, not the file path.
					final String html = IoUtils.readStreamToString(new FileInputStream(file));
					widget = VisorApp.getInstance().flowSession.findVideoRule(html);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					throw new ViewException("HtmlWidget - isVideo() - File couldn't be open.");
				}
			}
		}
		else
		{
			widget = VisorApp.getInstance().flowSession.findVideoRule(getUrl());
		}
		return widget;
	}

	@Override
	public String getIconName()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return "HtmlWidget [id=" + id + ", local=" + local + ", url=" + url + ", transparent=" + transparent + ", region=" + region + ", showIcon=" + showIcon + ", autoplay=" + autoplay + ", startafter=" + startAfter + ", iconpos=" + iconPos + "]";
	}
}
