/*
 * Adds loading work to Universal Image Loader's pause-on-scroll listener: each time the list comes
 * to rest, the kiosk fragment's loadTask runs.
 */
package com.galdaro.visor.fragments;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class IdleScrollListener extends PauseOnScrollListener
{
   
   final TabletKioskFragment fragment;
   
   IdleScrollListener(TabletKioskFragment fragment, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling)
   {
      super(imageLoader, pauseOnScroll, pauseOnFling);
      this.fragment = fragment;
   }
   
   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState)
   {
      // Called first so the image loader still pauses and resumes with the scroll state.
      super.onScrollStateChanged(view, scrollState);
      
      if (scrollState == SCROLL_STATE_IDLE)
      {
         // loadTask runs synchronously on the UI thread.
         fragment.loadTask.run();
      }
   }
   
}
