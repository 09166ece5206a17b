/*
 * Publication page with two slide-in panels, supplements at the top and an editions list at the
 * bottom, plus a dim overlay between them and the content. Buttons toggle the panels through
 * listeners that call slidePanels and flip supplementsOpen or editionsOpen. The overlay and
 * DimOverlayView read those flags to close panels on outside taps. A static factory picks this
 * class or a variant by screen size and SDK level.
 */
package com.galdaro.visor.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.views.HorizontalListView;
import com.galdaro.visor.views.adapters.EditionListAdapter;
import com.galdaro.visor.xml.objects.PageDefinition;

import java.util.List;

public class EditionsPanelFragment extends PublicationPageFragment {
	protected LinearLayout listContainer;
	protected EditionListAdapter editionsAdapter;
	protected ImageView supplementsButton, editionsButton;
	protected View dimOverlay;
	
	/**
	 * Panel size in pixels, read from dimens in onCreateView. Every slide and offscreen offset is
	 * measured in panelWidth.
	 */
	protected int panelWidth, panelHeight;

	/**
	 * Open flags flipped only by the toggle listeners after each slide; closePanels and the
	 * overlay read them.
	 */
	boolean supplementsOpen = false;
	boolean editionsOpen = false;

	public static PublicationPageFragment create2(List pages) {
		PublicationPageFragment f;
    	
    	// Large screens get a tablet layout, small screens a panel variant. SDK below 11 selects
    	// TabletEditionsPanelFragment or RightPanelFragment instead.
    	if(DisplayUtils.isLargeScreen()) {
    		if(AndroidVersion.sdkBelow11())
    			f = new TabletEditionsPanelFragment();
    		else
    			f = new EditionsPanelFragment();
    		f.layoutId = R.layout.publication_large;
		} else {
			if(AndroidVersion.sdkBelow11()) {
				f = new RightPanelFragment();
			} else {
				f = new SlidingPanelFragment();
			}
			f.layoutId = R.layout.publication_small;
		}
    	f.pages = pages;
    	
    	return f;
	}

	/**
	 * Selects the index of the page whose id equals selectedPageId. For example, with three pages
	 * and a match at index 2, selectedPage is 2. With no match, the loop ends at i == 3 and falls
	 * back to 0. An empty list also gives 0.
	 */
	public static PublicationPageFragment createWithSelection(List pages, int selectedPageId){
		enabledFlag = true;
		PublicationPageFragment ef = create2(pages);
		int i, total;
		total = ef.pages.size();

		for(i = 0; i < total; i++) {
			PageDefinition pg = (PageDefinition) ef.pages.get(i);
			if(pg.getId().equals(selectedPageId))
				break;
		}

		if(i == total)
			i = 0;
		
		ef.selectedPage = i;

		return ef;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// getDimension returns a float that is truncated to whole pixels here.
		panelWidth = (int) getResources().getDimension(R.dimen.panel_width);
		panelHeight = (int) getResources().getDimension(R.dimen.panel_height);
		
		listContainer = (LinearLayout)view.findViewById(R.id.list_container);
		
		ViewGroup dims = (ViewGroup) view.findViewById(R.id.publication_root);
		
		dimOverlay = new DimOverlayView(this, view.getContext());
		// Semi-transparent black in ARGB form; alpha 0x99 out of 0xFF.
		dimOverlay.setBackgroundColor(0x99000000);
		// The overlay covers the whole root.
		dimOverlay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		// Inserted at child index 3 of the root, so it draws above the first three children and
		// below later ones. The root needs at least three children or addView throws.
		dims.addView(dimOverlay, 3);

		// Order matters: setupButtons needs panelWidth, panelHeight and listContainer set above.
		// updateButtons needs both dimOverlay and the buttons.
		setupButtons(view);
		loadAnimations();
		updateButtons(false);

		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Panels are closed first so the open flags are false before the view is rebuilt.
		closePanels();

		// Detach then attach re-runs onCreateView, so dimens and layouts are read again for the
		// new configuration.
		if(!isDetached())
			getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
	}

	protected void setupButtons(View view) {
		// Both panels are placed offscreen before the buttons are wired.
		positionTopPanel();
		positionBottomPanel();

		supplementsButton = (ImageView) view.findViewById(R.id.supplements_button);
		if(supplementsButton != null) {
			ResourceHelper.setImageFromResource(supplementsButton, "publicacion_boton_suplementos_vertical_tablet.png", ResourceKind.PUBLICATION_TYPE);
			supplementsButton.setOnClickListener(new SupplementsToggleListener2(this));
		}

		editionsButton = (ImageView) view.findViewById(R.id.editions_button);
		if(editionsButton != null) {
			ResourceHelper.setImageFromResource(editionsButton, "publicacion_boton_ediciones_vertical_tablet.png", ResourceKind.PUBLICATION_TYPE);
			editionsButton.setOnClickListener(new EditionsToggleListener2(this));
		}

		updateButtons(false);
	}

	void loadAnimations() {
		editionsAdapter = new EditionListAdapter();
		// The editions list is the current page's editions passed through reorder together with
		// the current history entry's editions.
		List editions = reorder(VisorApp.getFlowContext().getCurrentPage().getEditions(), VisorApp.getFlowContext().getCurrentHistoryEntry().getEditions());
		editionsAdapter.setEditions(editions);

		ImageLoader.setViewBackground(listContainer, "ediciones_horiz.9.png", ResourceKind.PUBLICATION_TYPE);

		HorizontalListView hlvDynamic = (HorizontalListView)listContainer.findViewById(R.id.horizontal_edition_list_view);
		hlvDynamic.setAdapter(editionsAdapter);
		hlvDynamic.setOnItemClickListener(new EditionItemClickListener2(this));
	}

	@Override
	protected void updateAddonState() {
		// Buttons are only updated once verticalAddonAdapter exists, since updateButtons reads its
		// count.
		if(verticalAddonAdapter != null)
			updateButtons(true);
	}

	@Override
	protected void refresh() {
		super.refresh();

		List editions = reorder(VisorApp.getFlowContext().getCurrentPage().getEditions(), VisorApp.getFlowContext().getCurrentHistoryEntry().getEditions());

		editionsAdapter.setEditions(editions);
		editionsAdapter.notifyDataSetChanged();
	}

	void updateButtons(boolean animated) {
		// The supplements button is enabled only when the addon adapter has at least one item.
		boolean hasSupplements = ( verticalAddonAdapter.getCount() == 0 ) ? false : true;
		// Each call snaps the overlay to fully transparent at once, with zero duration.
		ObjectAnimator a1 = ObjectAnimator.ofFloat(dimOverlay, "alpha", new float[] { 0 });
		a1.setDuration(0L);
		a1.start();

		// A fade runs only when the enabled state actually changes, taking 350 ms when animated
		// and no time otherwise.
		if(supplementsButton.isEnabled() != hasSupplements) {
			supplementsButton.setEnabled(hasSupplements);
			ObjectAnimator o = ObjectAnimator.ofFloat(supplementsButton, "alpha", new float[] { hasSupplements ? 1.0F : 0.0F });
			o.setDuration(animated ? 350L : 0);
			o.start();
		}

		FlowContext fc = VisorApp.getFlowContext();
		boolean hasEditions = false;

		// The editions button needs more than one edition. One edition, or a null context, page or
		// list, hides it.
		if(fc != null) {
			PageDefinition page = fc.getCurrentPage();
			if(page != null) {
				List pageList = page.getEditions();
				if(pageList != null && pageList.size() > 1) {
					hasEditions = true;
				}
			}
		}

		if(editionsButton.isEnabled() != hasEditions) {
			editionsButton.setEnabled(hasEditions);
			ObjectAnimator o = ObjectAnimator.ofFloat(editionsButton, "alpha", new float[] { hasEditions ? 1.0F : 0.0F });
			o.setDuration(animated ? 350L : 0);
			o.start();
		}
	}

	/**
	 * performClick routes through the toggle listeners, so each open panel slides closed and its
	 * flag flips.
	 */
	void closePanels() {
		if(supplementsOpen)
			supplementsButton.performClick();
		if(editionsOpen)
			editionsButton.performClick();
	}

	protected void positionTopPanel() {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
		// Pinned to the top right below a dimen margin. A translationX of panelWidth then pushes
		// it fully past the right edge. It is hidden while moved and shown afterwards.
		rlp.topMargin = (int) getResources().getDimension(R.dimen.layout_top_panel_margin);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		supplementsLayout.setLayoutParams(rlp);
		supplementsLayout.setVisibility(View.INVISIBLE);
		ObjectAnimator a = ObjectAnimator.ofFloat(supplementsLayout, "translationX", new float[] { panelWidth });
		a.setDuration(0L);
		a.start();

		supplementsLayout.setVisibility(View.VISIBLE);
	}

	protected void positionBottomPanel() {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(panelWidth, panelHeight);
		// The editions panel aligns with the top of the editions button and starts offscreen by
		// panelWidth.
		rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.editions_button);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		listContainer.setLayoutParams(rlp);
		listContainer.setVisibility(View.INVISIBLE);
		ObjectAnimator a = ObjectAnimator.ofFloat(listContainer, "translationX", new float[] { panelWidth });
		a.setDuration(0L);
		a.start();

		listContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * movePanels true means the panel is open and closes it; false opens it. Opening moves the
	 * button left by panelWidth, riding along the panel's left edge, and brings the panel to 0.
	 * For example, with panelWidth 300 the button goes to -300 while the panel goes from 300 to 0.
	 * The overlay fades only when appearOverlay is true, which the listeners pass only when the
	 * other panel is closed.
	 */
	protected void slidePanels(boolean movePanels, boolean appearOverlay, View changedButton, View changedPanel) {
		// update the expand status MEMBER variable when using this method!!!
		// basically, invert the movePanels argument's term after invoking it
		if(movePanels) {
			ObjectAnimator o1 = ObjectAnimator.ofFloat(changedButton, "translationX", new float[] { 0.0F });
			o1.setDuration(350L);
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
			ObjectAnimator o1 = ObjectAnimator.ofFloat(changedButton, "translationX", new float[] { -panelWidth });
			o1.setDuration(350L);
			o1.start();

			ObjectAnimator o2 = ObjectAnimator.ofFloat(changedPanel, "translationX", new float[] { 0.0F });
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
