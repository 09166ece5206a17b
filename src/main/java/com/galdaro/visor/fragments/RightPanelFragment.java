/*
 * A sliding panel fragment, picked by create below API 11, that also moves panels with layout
 * margins and attaches show and hide listeners to the button animations. Panels start with a left
 * margin equal to the display width, which puts them past the right edge, and animatePanels slides
 * buttons and content with 350 ms NineOldAndroids animators.
 */
package com.galdaro.visor.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.galdaro.visor.util.DisplayUtils;

/**
 * Publication FragmentPage that slides the addon in and out of the screen.
 */
public class RightPanelFragment extends SlidingPanelFragment {

    /**
     * Jumps the button from plus or minus panelWidth to 0 with a zero-length animation, then sets
     * its right margin to panelWidth when opened or to 0 when closed.
     */
    void slideSupplementsButton(boolean isOpened) {
        
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(supplementsButton, "translationX", isOpened ? -panelWidth : panelWidth, 0);
        animator.setDuration(0);
        animator.start();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)supplementsButton.getLayoutParams();
        params.rightMargin = isOpened ? (int) panelWidth : 0;
        supplementsButton.setLayoutParams(params);    
    }

    final void setSidePanelMargin(boolean isOpened) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) supplementsLayout.getLayoutParams();
        // Closed moves the panel's left edge to the display width, past the right side of the
        // screen; opened puts it back at 0.
        params.leftMargin = isOpened ? 0 : DisplayUtils.getDisplayWidth();
        supplementsLayout.setLayoutParams(params);
    }

    final void slideEditionsButton(boolean isOpened) {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(editionsButton, "translationX", isOpened ? -panelWidth : panelWidth, 0);
        animator.setDuration(0);
        animator.start();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)editionsButton.getLayoutParams();
        params.rightMargin = isOpened ? (int) panelWidth : 0;
        editionsButton.setLayoutParams(params);
    }

    final void setEditionsPanelMargin(boolean isOpened) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) editionsPanel.getLayoutParams();
        params.leftMargin = isOpened ? 0 : DisplayUtils.getDisplayWidth();
        editionsPanel.setLayoutParams(params);
    }

    @Override
    protected void setupButtons(View view) {        
    	super.setupButtons(view);
        
        // start layout fixes.
        setSidePanelMargin(false);
        setEditionsPanelMargin(false);
    }
    
    @Override
    protected void animatePanels(boolean isOpened, View panelButton, View panelContent) {
    	
    	// isOpened is the state before the click, so true means this call closes the panel: the
    	// button slides right by panelWidth, the content moves out and the overlay fades to 0.
    	if (isOpened) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(panelButton, "translationX", 0, panelWidth);
            animator.setDuration(350);
            animator.addListener(new HideAnimationListener(this, panelButton));
            animator.start();
            
            ObjectAnimator
                    .ofFloat(panelContent, "translationX", panelWidth)
                    .setDuration(350)
                    .start();            
            ObjectAnimator
                    .ofFloat(overlay, "alpha", 0)
                    .setDuration(350)
                    .start();
        } else {
        	// Opening slides the button left by panelWidth, brings the content to 0 and raises the
        	// overlay to full opacity.
        	ObjectAnimator animator = ObjectAnimator.ofFloat(panelButton, "translationX", 0, -panelWidth);
            animator.setDuration(350);
            animator.addListener(new ShowAnimationListener(this, panelButton));
            
            animator.start();
            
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
