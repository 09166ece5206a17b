/*
 * Adapts a PageItemView to the ViewPagerPageHost interface. Fit scale, zoom, pivot and base scale,
 * offsets, page and host activity are all read from the view's pageScale on every call. Page width
 * and height are instead the item view's own current size.
 */
package com.galdaro.visor.views;

import android.app.Activity;

class PageItemViewContext
  implements ViewPagerPageHost
{
  /**
   * The wrapped view; every getter reads through it, so values follow the view's current state
   * rather than a snapshot.
   */
  final PageItemView itemView;

  PageItemViewContext(PageItemView itemView)
  {
    this.itemView = itemView;
  }

  @Override
  public float getFitScale()
  {
    return this.itemView.pageScale.getFitScale();
  }

  @Override
  public float getZoom()
  {
    return this.itemView.pageScale.getZoom();
  }

  @Override
  public float getPivotScale()
  {
    return this.itemView.pageScale.getPivotScale();
  }

  @Override
  public int getPageWidth()
  {
    // Width and height come from the item view itself, not from pageScale, so they are zero until
    // the view has been laid out.
    return this.itemView.getWidth();
  }

  @Override
  public int getPageHeight()
  {
    return this.itemView.getHeight();
  }

  @Override
  public int getOffsetX()
  {
    return this.itemView.pageScale.getOffsetX();
  }

  @Override
  public int getOffsetY()
  {
    return this.itemView.pageScale.getOffsetY();
  }

  @Override
  public ViewPagerPage getPage()
  {
    return this.itemView.pageScale.getPage();
  }

  @Override
  public Activity getHostActivity()
  {
    return this.itemView.pageScale.getHostActivity();
  }
  @Override
  public float getBaseScale() {
	    return this.itemView.pageScale.getBaseScale();
	  }
}
