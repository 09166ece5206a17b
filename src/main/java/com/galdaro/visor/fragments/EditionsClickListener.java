/*
 * Click handler for the editions button that opens the edition dialog and routes its result to an
 * EditionPickerCallback.
 */
package com.galdaro.visor.fragments;

import android.view.View;

class EditionsClickListener implements View.OnClickListener
{
   
   final PublicationEditionsFragment fragment;
   
   EditionsClickListener(PublicationEditionsFragment fragment)
   {
      this.fragment = fragment;
   }
   
   @Override
   public void onClick(View v)
   {
      // A disabled view does not fire clicks, so no second dialog opens until onDismissed enables
      // it again.
      fragment.editionsButton.setEnabled(false);
      EditionDialogFragment.showEditionDialog(fragment.getActivity().getSupportFragmentManager(), new EditionPickerCallback(this));
   }
}
