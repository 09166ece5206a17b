/*
 * Page fragment for publications that adds an editions button on top of PublicationPageFragment's
 * pager and supplements panel. The button is shown only when the current page has more than one
 * edition. Each refresh checks this again, including the refresh that runs after
 * EditionPickerCallback stores a new edition. On a configuration change the layout is inflated
 * again and the pager position is kept.
 */
package com.galdaro.visor.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.Orientation;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.xml.objects.PageDefinition;

/**
 * Fragmento encargado de cargar una publicacion y presentarla en sus paginas y pestanias laterales
 * 
 */
public class PublicationEditionsFragment extends PublicationPageFragment
{
   
   /**
    * Used as the tag when the current page is missing.
    */
   private final static String TAG      = PublicationEditionsFragment.class.getSimpleName();
   /**
    * Boton que abre el dialog de ediciones
    */
   ImageView editionsButton;
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      // The superclass builds the base layout. The button lookup below needs the view it returns.
      View v = super.onCreateView(inflater, container, savedInstanceState);
      
      setupButton(v);
      
      // In portrait the supplements strip gets the horizontal nine-patch background from the
      // publication-type resources.
      if (DisplayUtils.getOrientation() == Orientation.PORTRAIT)
      {
         ViewBackgrounds.setBackground(supplementsLayout, ResourceHelper.loadDrawable(v.getContext(), "suplementos_horiz.9.png",
               ResourceKind.PUBLICATION_TYPE));
      }
      
      return v;
   }
   
   /**
    * Configura el boton que abre el dialogo de ediciones
    * 
    * @param v
    */
   private void setupButton(View v)
   {
      editionsButton = (ImageView) v.findViewById(R.id.editions_btn);
      editionsButton.setImageBitmap(ResourceHelper.loadBitmap(getActivity(), "publicacion_boton_ediciones_tablet.png",
            ResourceKind.PUBLICATION_TYPE));
      // Clicks open the edition dialog through EditionsClickListener, which disables this button
      // until the dialog is dismissed.
      editionsButton.setOnClickListener(new EditionsClickListener(this));
      // Runs every time the button is built, so a freshly inflated button starts with the right
      // visibility.
      loadAnimations();
   }
   
   /**
    * Muestra el boton de ediciones solo si la publicacion actual tiene mas de una edicion
    */
   private void loadAnimations()
   {
      PageDefinition rootPage = VisorApp.getFlowContext().getCurrentPage();
      if (rootPage != null)
      {
         // For example, a page with one edition gives false and the button is GONE; with two or
         // more it is VISIBLE.
         boolean hasEditions = rootPage.getEditions().size() > 1;
         int visibility = hasEditions ? View.VISIBLE : View.GONE;
         editionsButton.setVisibility(visibility);
      }
      else
      {
         // A missing current page is reported and the button is hidden rather than left in its old
         // state.
         Logger.reportWtf(TAG, "No se encontro la publicacion actual");
         editionsButton.setVisibility(View.GONE);
      }
   }
   
   @Override
   protected void refresh()
   {
      super.refresh();
      // Runs after the superclass refresh, so the button follows whichever page the flow context
      // now points to.
      loadAnimations();
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   protected void updateAddonState()
   {
      // For example, 0 addons hides the whole strip, 1 shows the strip without the page indicator,
      // and 3 shows both.
      int count = getAddonCount();
      if (count > 0)
      {
         if (count == 1)
         {
            pageIndicator.setVisibility(View.GONE);
         }
         else
         {
            pageIndicator.setVisibility(View.VISIBLE);
         }
         supplementsLayout.setVisibility(View.VISIBLE);
      }
      else
      {
         supplementsLayout.setVisibility(View.GONE);
      }
   }
   
   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      super.onConfigurationChanged(newConfig);
      
      ViewGroup root = (ViewGroup) getView();
      
      // Inflated without attaching; it is added by hand once the old views are gone.
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_page_detail, root, false);
      // Read before the old views are removed, so the position survives the rebuild.
      int currentPage = pager.getCurrentItem();
      // removemos todas las vistas viejas
      root.removeAllViews();
      // hacemos que la vista padre contenga la nueva vista
      root.addView(view);
      // inicializamos todas las vistas
      setupButton(view);
      // setupButton and setupViews both run on the new views, so the button and the pager are
      // found again in the new layout.
      setupViews(root);
      
      // volvemos al panel correctamente
      pager.setCurrentItem(currentPage);
      // Refresh re-evaluates the editions button and the page content for the restored position.
      refresh();
   }
}
