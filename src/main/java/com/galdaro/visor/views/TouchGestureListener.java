/*
 * Touch callbacks for down, move and up; move and up also get a distance and a pointer count.
 */
package com.galdaro.visor.views;

public abstract interface TouchGestureListener
{
  public abstract boolean onTouchDown(float x, float y);

  public abstract boolean onTouchMove(float x, float y, float distance, int pointerCount);

  public abstract boolean onTouchUp(float x, float y, float distance, int pointerCount);
}
