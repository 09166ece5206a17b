/*
 * Serializable holder for an attachment's name, path and size; the name has a setter but no
 * getter.
 */
package com.galdaro.visor.xml.objects;

import java.io.Serializable;

public class Attachment implements Serializable
{
	private String name;
	private String path;
	/**
	 * Boxed, so it stays null until setSize is called.
	 */
	private Integer size;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public Integer getSize()
	{
		return size;
	}

	public void setSize(Integer size)
	{
		this.size = size;
	}

}
