/*
 * Page item that holds an ordered list of frames and the playback settings: current frame, frame
 * count, loop flag and speed. It creates a View360View to show itself. The constructor sets loop
 * to false, current frame to -1 and frame count to 0, so those getters never unbox null on a fresh
 * object. Speed has no starting value, so setSpeed must be called before getSpeed.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;

import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.View360View;

import java.util.ArrayList;
import java.util.List;

public class Item360 extends PageItem
{
	private Integer currentFrame;
	private Integer frameCount;
	private Boolean loop;
	private Integer speed;
	private List frames;

	public Item360()
	{
		super();
		setLoop(false);
		setCurrentFrame(-1);
		setFrameCount(0);
		frames = new ArrayList();
	}

	public int getCurrentFrame()
	{
		return currentFrame;
	}

	public void setCurrentFrame(Integer currentFrame)
	{
		// A null argument is ignored and the old value kept, so this field cannot become null
		// after construction; setFrameCount follows the same rule.
		if (currentFrame != null)
		{
			this.currentFrame = currentFrame;
		}
	}

	public int getSpeed()
	{
		return speed;
	}

	public void setSpeed(Integer speed)
	{
		this.speed = speed;
	}

	public int getFrameCount()
	{
		return frameCount;
	}

	public void setFrameCount(Integer frameCount)
	{
		if (frameCount != null)
		{
			this.frameCount = frameCount;
		}
	}

	public boolean isLoop()
	{
		return loop;
	}

	public void setLoop(Boolean loop)
	{
		// Unlike the frame setters, this stores null as given, and isLoop would then fail to unbox
		// it.
		this.loop = loop;
	}

	public void addFrame(Frame frame)
	{
		frames.add(frame);
	}

	public List getFrames()
	{
		return frames;
	}

	@Override
	public String getIconName()
	{
		return null;
	}
	
	@Override
	public PageItemView createView(Context context, ViewPagerPageHost host)
	{
		return new View360View(context, this, host);
	}

}
