/*
 * Mutable holder for one download: name, byte size, owning DownloadScope, completion flag, a
 * numeric status and a nullable Integer result, each with a plain getter and setter.
 */
package com.galdaro.visor.download;

public class DownloadItem  {
	private int status;
	private String name;
	private long size;
	private boolean completed;
	private DownloadScope owner;

	private Integer result;
	
	/**
	 * Status starts at -1 and result at null. The completed flag keeps Java's default of false.
	 */
	public DownloadItem (){ 
		this.status = -1;
		this.name = null;
		this.size = 0;
		this.owner = null;
		this.result = null;
	}
	/**
	 * Same starting status of -1 as the empty constructor. Result is left null until setResult is
	 * called, and completed starts false.
	 */
	public DownloadItem (String name, long size, DownloadScope owner){
		this.status = -1;
		this.name = name;
		this.size = size;
		this.owner = owner;
		this.completed = false;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public boolean isCompleted() {
		return completed;
	}
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	public DownloadScope getOwner() {
		return owner;
	}
	public void setOwner(DownloadScope owner) {
		this.owner = owner;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public Integer getResult() {
		return result;
	}
}
