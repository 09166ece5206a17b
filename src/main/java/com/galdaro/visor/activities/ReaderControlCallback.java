/*
 * Reader playback events. ReaderPageListener maps each one onto the shared playback service.
 */
package com.galdaro.visor.activities;

public interface ReaderControlCallback
{

	public abstract void onPageChanged(int i);

	public abstract void onReadingPaused();

	public abstract void onReadingStarted();

	public abstract void onReadingStopped();
}
