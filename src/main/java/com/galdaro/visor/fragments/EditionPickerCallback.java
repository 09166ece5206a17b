/*
 * Receives the result of the editions dialog opened by EditionsClickListener and pushes the chosen
 * edition into the flow context before redrawing the pages.
 */
package com.galdaro.visor.fragments;

import com.galdaro.visor.application.VisorApp;

class EditionPickerCallback implements EditionSelectionListener
{
   
   final EditionsClickListener parent;
   
   EditionPickerCallback(EditionsClickListener listener)
   {
      this.parent = listener;
   }
   
   @Override
   public void onEditionSelected(String name)
   {
      VisorApp.getInstance().flowManager.getContext().setPageId(name);
      parent.fragment.pagerAdapter.notifyDataSetChanged();
      parent.fragment.refresh();
   }
   
   @Override
   public void onDismissed()
   {
      // Re-enables the button that EditionsClickListener disabled when it opened the dialog.
      parent.fragment.editionsButton.setEnabled(true);
   }
}
