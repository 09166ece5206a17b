/*
 * Publication page with two slide-in side panels, supplements and editions, toggled by image
 * buttons above a dimming touch overlay. onCreateView runs the base setup, then reads the panel
 * width, inserts the overlay, fills the editions list and wires the buttons. The open flags, also
 * read by TouchInterceptView, track which panels are out; each button click animates with the
 * current flag and then flips it. refresh also reloads the editions list.
 */
package com.galdaro.visor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.views.adapters.EditionListAdapter;

/**
 * Publication FragmentPage that slides the addon in and out of the screen.
 */
public class SlidingPanelFragment extends PublicationPageFragment {

    protected ImageView editionsButton;
    protected ImageView supplementsButton;
    
    protected LinearLayout editionsPanel;
    protected View overlay;
    
    protected float panelWidth;

    /**
     * Read by TouchInterceptView to decide whether touches close panels; flipped only in the
     * button click listeners.
     */
    protected boolean supplementsOpen = false;
    protected boolean editionsOpen = false;
    protected EditionListAdapter editionsAdapter;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // panelWidth must be read before setupButtons, which offsets both panels by it.
        panelWidth = getResources().getDimension(R.dimen.panel_width);
        editionsPanel = (LinearLayout) view.findViewById(R.id.editions_panel);
        final ViewGroup root = (ViewGroup) view.findViewById(R.id.pager_publicacion_paginas_container);
        // overlay shown behind the open panels
        overlay = new TouchInterceptView(this, view.getContext());
        
        overlay.setBackgroundColor(0x99000000);
        overlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Index 2 places the overlay above the container's first two children and below any later
        // ones; the container needs at least two children or addView throws.
        root.addView(overlay, 2);
        
        setupEditionsList();
        
        setupButtons(view);
                
        // The first update runs without animation, so the buttons take their enabled look at once.
        updateToggleButtons(false);

        return view;
    }

    /**
     * Setups the supplements and editions buttons.
     *
     * @see #refresh()
     */
    protected void setupButtons(View view) {
        
        // Both panels are pushed right by panelWidth first, the closed position that animatePanels
        // returns them to.
        offsetSidePanel();
        offsetEditionsPanel();

        supplementsButton = (ImageView) view.findViewById(R.id.supplements_toggle);
        if (supplementsButton != null) {
            ResourceHelper.setImageFromResource(supplementsButton, "publicacion_boton_suplementos.png", ResourceKind.PUBLICATION_TYPE);
            alignSupplementsButton();
            supplementsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is passed before it is flipped, so animatePanels receives true when
                    // the panel is about to close.
                    animatePanels(supplementsOpen, supplementsButton, supplementsLayout);
                    supplementsOpen = !supplementsOpen;
                }

            });
        }
        
        editionsButton = (ImageView) view.findViewById(R.id.editions_toggle);
        if (editionsButton != null) {
            ResourceHelper.setImageFromResource(editionsButton, "publicacion_boton_ediciones.png", ResourceKind.PUBLICATION_TYPE);
            editionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animatePanels(editionsOpen, editionsButton, editionsPanel);
                    editionsOpen = !editionsOpen;
                }
            });
        }
    }
    
    /**
     * Sets up the editions list panel.
     */
    void setupEditionsList() {
    	editionsAdapter = new EditionListAdapter();
        // The current page's editions are put in the order stored in the current history entry
        // before they are listed.
        editionsAdapter.setEditions(reorder(VisorApp.getFlowContext().getCurrentPage().getEditions(), VisorApp.getFlowContext().getCurrentHistoryEntry().getEditions()));

        ImageLoader.setViewBackground(editionsPanel, "ediciones_vert.9.png", ResourceKind.PUBLICATION_TYPE);

        ListView list = (ListView) editionsPanel.findViewById(R.id.editions_list);
        list.setAdapter(editionsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                closePanels();
                // The clicked row's tag must hold the page id as a String; panels close first,
                // then the pager adapter and addon data are refreshed for that page.
                VisorApp.getFlowContext().setPageId((String) view.getTag());
                pagerAdapter.notifyDataSetChanged();
                refresh();
            }
        });
    }

    /**
     * Updates the slide buttons based on addons and virtual editions status.
     *
     */
    void updateToggleButtons(boolean animate) {
        // hide the overlay.
        ObjectAnimator.ofFloat(overlay, "alpha", 0).setDuration(0).start();

        // get addons state
        boolean enable = addonAdapter.getCount() != 0;
        // The supplements button is enabled only when the horizontal addon adapter has items; a
        // disabled button fades to alpha 0 instead of being removed, and the fade runs only when
        // the enabled state changes.
        if (supplementsButton.isEnabled() != enable) {
            supplementsButton.setEnabled(enable);
            ObjectAnimator.ofFloat(supplementsButton, "alpha", enable ? 1f : 0f).setDuration(animate ? 350 : 0).start();

        }

        // editions state
        enable = VisorApp.getFlowContext().getCurrentPage().getEditions().size() > 1;
        // The editions button is enabled only for more than one edition: two editions enable it,
        // one disables it.
        if (editionsButton.isEnabled() != enable) {
            editionsButton.setEnabled(enable);
            ObjectAnimator.ofFloat(editionsButton, "alpha", !enable ? 0f : 1f).setDuration(animate ? 350 : 0).start();
        }
    }

    /**
     * Closes all opened panels.
     */
    void closePanels() {
        if (supplementsOpen) {
            // performClick runs the button's own listener, so closing animates and flips the flag
            // exactly as a tap would.
            supplementsButton.performClick();
        }
        if (editionsOpen) {
            editionsButton.performClick();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateAddonState() {
        // Skips calls that come before setupButtons has assigned the button; later addon changes
        // animate the toggles over 350 ms.
        if (supplementsButton != null) {
            updateToggleButtons(true);
        }
    }

    @Override
    protected void refresh() {
        /**
         * if something has changed... update the editions list as well.
         */
        super.refresh();

        // Rebuilt after the base refresh, in the same history-entry order as setupEditionsList.
        editionsAdapter.setEditions(reorder(VisorApp.getFlowContext().getCurrentPage().getEditions(), VisorApp.getFlowContext().getCurrentHistoryEntry().getEditions()));
        editionsAdapter.notifyDataSetChanged();
    }

        
    protected void alignSupplementsButton() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                supplementsButton.getLayoutParams());
        // Anchors the supplements button to the parent's right edge, level with the top of the
        // supplements panel.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.supplements_panel);
        supplementsButton.setLayoutParams(params);
    }

    protected void offsetSidePanel() {
        ObjectAnimator
                .ofFloat(supplementsLayout, "translationX", panelWidth)
                .setDuration(0)
                .start();
    }

    protected void offsetEditionsPanel() {
        ObjectAnimator
                .ofFloat(editionsPanel, "translationX", panelWidth)
                .setDuration(0)
                .start();
    }

    protected void animatePanels(boolean isOpened, View panelButton, View panelContent) {
        // true means the panel is closing: the button returns to 0, the content moves out by
        // panelWidth and the overlay fades to 0, all over 350 ms.
        if (isOpened) {
            ObjectAnimator
                    .ofFloat(panelButton, "translationX", 0)
                    .setDuration(350)
                    .start();
            ObjectAnimator
                    .ofFloat(panelContent, "translationX", panelWidth)
                    .setDuration(350)
                    .start();
            
            ObjectAnimator
                    .ofFloat(overlay, "alpha", 0)
                    .setDuration(350)
                    .start();
        } else {
            // Opening moves the button left by panelWidth along with the panel, slides the content
            // to 0 and shows the overlay.
            ObjectAnimator
                    .ofFloat(panelButton, "translationX", 0, -panelWidth)
                    .setDuration(350)
                    .start();
            ObjectAnimator
                    .ofFloat(panelContent, "translationX", 0)
                    .setDuration(350)
                    .start();            
            ObjectAnimator
                    .ofFloat(overlay, "alpha", 1)
                    .setDuration(350)
                    .start();
        }
    }
}
