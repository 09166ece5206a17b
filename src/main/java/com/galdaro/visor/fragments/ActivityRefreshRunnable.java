/*
 * Runnable whose run calls the static ProtecFragmentActivity.refreshActivity; BookstoreFragment
 * calls run directly, so it runs on the caller's thread.
 */
package com.galdaro.visor.fragments;

import com.galdaro.visor.activities.ProtecFragmentActivity;

class ActivityRefreshRunnable implements Runnable
{
   
   final BookstoreFragment bookstore;
   
   ActivityRefreshRunnable(BookstoreFragment bookstore)
   {
      this.bookstore = bookstore;
   }
   
   @Override
   public void run()
   {
      ProtecFragmentActivity.refreshActivity();      
   }
}
