/*
 * Panel fragment variant that moves hidden panels through layout params as well as translation. A
 * hidden panel gets a left margin equal to the display width. After each button slide, a listener
 * turns the button's translation into a right margin. slidePanels attaches those listeners, and
 * the place and animate methods do the layout work they call.
 */
package com.galdaro.visor.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.galdaro.visor.R;
import com.galdaro.visor.util.DisplayUtils;

public class TabletEditionsPanelFragment extends EditionsPanelFragment {
	
	/**
	 * Moves the button's offset from translation into layout. Translation jumps to 0 at once, and
	 * rightMargin becomes panelWidth when shown or 0 when hidden. For example, after an expand to
	 * -300 the button ends with translation 0 and rightMargin 300.
	 */
	final void animateEditionsPanel(boolean toShow) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(editionsButton, "translationX", new float[] { toShow ? panelWidth * -1 : panelWidth, 0 });
		o1.setDuration(0L);
		o1.start();

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) editionsButton.getLayoutParams();
		rlp.rightMargin = toShow ? panelWidth : 0;
		editionsButton.setLayoutParams(rlp);
	}
	
	final void placeEditionsPanel(boolean toShow) {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
		// A hidden panel is pushed right by the full display width; a shown one uses margin 0.
		rlp.leftMargin = toShow ? 0 : DisplayUtils.getDisplayWidth();
		rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.editions_button);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		listContainer.setLayoutParams(rlp);
	}
	
	void animateSupplementsPanel(boolean toShow) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(supplementsButton, "translationX", new float[] { toShow ? panelWidth * -1 : panelWidth, 0 });
		o1.setDuration(0L);
		o1.start();

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) supplementsButton.getLayoutParams();
		rlp.rightMargin = toShow ? panelWidth : 0;
		supplementsButton.setLayoutParams(rlp);
	}
	
	void placeTopPanel(boolean toShow) {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
		// Same top margin and right alignment as positionTopPanel, so shown and hidden states
		// differ only by leftMargin.
		rlp.topMargin = (int) getResources().getDimension(R.dimen.layout_top_panel_margin);
		rlp.leftMargin = toShow ? 0 : DisplayUtils.getDisplayWidth();
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		supplementsLayout.setLayoutParams(rlp);
	}

	@Override
	protected void setupButtons(View v) {
		super.setupButtons(v);
		
		// After the base positioning, both panels are laid out as hidden.
		placeTopPanel(false);
		placeEditionsPanel(false);
	}
	
	@Override
	protected void slidePanels(boolean movePanels, boolean appearOverlay, View changedButton, View changedPanel) {
		// update the expand status MEMBER variable when using this method!!!
		// basically, invert the movePanels argument's term after invoking it
		if(movePanels) {
			// The collapse starts from translation 0, since the expand listener left the offset in
			// rightMargin. For example, with panelWidth 300 the button slides 0 to 300, then
			// CollapseAnimatorListener resets margin and translation to 0.
			ObjectAnimator o1 = ObjectAnimator.ofFloat(changedButton, "translationX", new float[] { 0, panelWidth });
			o1.setDuration(350L);
			o1.addListener(new CollapseAnimatorListener(this, changedButton));
			o1.start();

			ObjectAnimator o2 = ObjectAnimator.ofFloat(changedPanel, "translationX", new float[] { panelWidth });
			o2.setDuration(350L);
			o2.start();

			if(appearOverlay) {
				ObjectAnimator a = ObjectAnimator.ofFloat(dimOverlay, "alpha", new float[] { 0.0F });
				a.setDuration(350L);
				a.start();
			}

		} else {
			ObjectAnimator o1 = ObjectAnimator.ofFloat(changedButton, "translationX", new float[] { 0, -panelWidth });
			o1.setDuration(350L);
			// ExpandAnimatorListener places the panel at its shown layout as the slide starts.
			o1.addListener(new ExpandAnimatorListener(this, changedButton));
			o1.start();

			ObjectAnimator o2 = ObjectAnimator.ofFloat(changedPanel, "translationX", new float[] { 0 });
			o2.setDuration(350L);
			o2.start();

			if(appearOverlay) {
				ObjectAnimator a = ObjectAnimator.ofFloat(dimOverlay, "alpha", new float[] { 1.0F });
				a.setDuration(350L);
				a.start();
			}
		}
	}
}
