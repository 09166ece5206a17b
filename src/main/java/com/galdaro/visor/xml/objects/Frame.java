/*
 * One frame, added to an Item360 through addFrame, holding an image path and a duration.
 */
package com.galdaro.visor.xml.objects;

public class Frame
{
	private String path;
	private Integer duration;

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setDuration(Integer duration)
	{
		this.duration = duration;
	}

}
