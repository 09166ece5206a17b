/*
 * Shows a publication one page at a time: a horizontal pager of pages taken from the flow
 * manager's history, prev/next buttons, a horizontal or vertical addon pager with a circle
 * indicator, an optional banner web view and a progress bar. The static factory picks a concrete
 * subclass from an integer resource and stores the page list; onCreateView then inflates the
 * layout, loads the fade animations, wires the views in setupViews and jumps to the static
 * selectedPage. Settled swipes, flow-manager progress notifications and saved-state restores all
 * lead to a rebuild of the addon data for the current page. Selecting the last page starts an
 * asynchronous restore whose callbacks reload the pages from history on the UI thread.
 */
package com.galdaro.visor.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galdaro.visor.R;
import com.galdaro.visor.activities.MetricFragmentActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.banners.BannersManager;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.flowmanager.FlowCallbackAdapter;
import com.galdaro.visor.image.ImageLoader;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.util.CollectionUtils;
import com.galdaro.visor.util.NetworkUtils;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.StateRestorable;
import com.galdaro.visor.views.ZoomOutPageTransformer;
import com.galdaro.visor.views.adapters.AddonPagerAdapter;
import com.galdaro.visor.views.adapters.SinglePagePagerAdapter;
import com.galdaro.visor.views.adapters.AddonsPagerAdapter;
import com.galdaro.visor.views.verticalviewpager.CircleIndicatorProxy;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The actual publication page
 */
public abstract class PublicationPageFragment extends Fragment implements OnClickListener, Observer {

    public static boolean enabledFlag = false;
    
    /**
     * Index of the page to open; it is static, so every instance shares it. createAt writes it,
     * and onCreateView, setupViews and onViewStateRestored read it.
     */
    protected static int selectedPage = 0;

    ProgressBar progressBar;

    protected ViewPager pager = null;
    /**
     * Built once per fragment instance in setupViews and reused when the view is recreated, so its
     * items outlive a single view.
     */
    protected SinglePagePagerAdapter pagerAdapter = null;

    /**
     * addon viewpagers
     * @see #getAddonCount()
     * @see #getAddonPageIndex()
     * @see #setAddonData(List)
     * @see #setAddonPage(int)
     * @see #notifyAddonChanged()
     */
    protected ViewPager addonPager;
    /**
     * After setupViews exactly one of addonPager and verticalAddonPager is non-null, depending on
     * which id the inflated layout contains; the two adapters below follow the same rule.
     */
    protected VerticalViewPager verticalAddonPager;

    protected AddonPagerAdapter addonAdapter;
    protected AddonsPagerAdapter verticalAddonAdapter;

    protected CirclePageIndicator pageIndicator;

    private ImageButton prevButton;
    ImageButton nextButton;

    Animation fadeIn;
    Animation fadeOut;

    WebView webView;
    /**
     * Created only when the layout has a banner web view, so it stays null otherwise and the
     * scroll listener checks it before use.
     */
    BannersManager webController;
    
    /**
     * The layout for this fragment.
     * May be overridden by the value stored in the saved instance state.
     */
    protected int layoutId = R.layout.fragment_publication_page; 
    
    /**
     * The list of pages in this publication
     */
    protected List<PageDefinition> pages = new LinkedList<PageDefinition>();
    
    /**
     * Also read by the sliding-panel subclasses and the touch overlay, which move it and hit-test
     * it.
     */
    protected LinearLayout supplementsLayout;
    
   
    /**
     * Creates a fragment for the specified page list.
     * @param pages a collection of page definitions.
     * @return a fragment instance.
     */
    public static PublicationPageFragment create(List<PageDefinition> pages) {
        // The publicacion_type integer resource picks the subclass: 1 and 2 give a right or
        // sliding panel fragment depending on the SDK level, and any other value gives
        // PublicationEditionsFragment.
        int type = VisorApp.getInstance().getResources().getInteger(R.integer.publicacion_type);
        
        PublicationPageFragment result = null;
        
        switch (type) {
            case 1 : //same behavior of 2.
            case 2 : {
                // right panel
                if (AndroidVersion.sdkBelow11()) {
                    // Below API 11 RightPanelFragment is used; it also moves the panels with
                    // layout margins.
                    result = new RightPanelFragment();
                } else {
                    result = new SlidingPanelFragment();
                }
                break;
            }
            default : {
                // static sliding panel
                result = new PublicationEditionsFragment();
                break;
            }
        }
        
        // The caller's list is stored by reference; setupViews replaces it with the flow manager's
        // history when it first builds the page adapter.
        result.pages = pages;
        return result;
    }
    
    /**
     * Finds the first page whose id equals pageId by linear search and stores its index in the
     * static selectedPage, or 0 when nothing matches. For ids 7, 9, 12 and pageId 9 the loop stops
     * at i = 1.
     */
    public static PublicationPageFragment createAt(List<PageDefinition> pages, int pageId) { 
        PublicationPageFragment result = create(pages);
        int i;
        for (i = 0; i < result.pages.size() && 
                        !(result.pages.get(i).getId().equals(pageId));
                i++);
        if (i == result.pages.size()) {
            selectedPage = 0;
        } else {
            selectedPage = i;
        }
        return result;
    }

    /**
     * This method will be called before views are setup 
     * to load animations. 
     */
    private void loadAnimations() {
        // loading animations
        fadeIn = AnimationUtils.loadAnimation(
                getActivity().getBaseContext(),
                android.R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(
                getActivity().getBaseContext(),
                android.R.anim.fade_out);        
    }
    
    /***
     * Setups all views
     * 
     * @param view view
     */
    @SuppressWarnings("deprecation")
    protected void setupViews(View view) {                
        // setting up next/previous ImageButtons               
        prevButton = (ImageButton) view.findViewById(R.id.publicacion_button_prev);      
        prevButton.setOnClickListener(this);
        nextButton = (ImageButton) view.findViewById(R.id.publicacion_button_next);        
        nextButton.setOnClickListener(this);
        
        // setting up the ViewPager
        pager = (ViewPager) view.findViewById(R.id.pager_publicacion_paginas);        
        // The pager's context is used later for the supplements background and for the vertical
        // indicator proxy.
        Context baseContext = pager.getContext();
        
        ImageLoader.setButtonImage(prevButton, "publicacion_single_boton_retroceso.png", ResourceKind.PUBLICATION_TYPE);
        ImageLoader.setButtonImage(nextButton, "publicacion_single_boton_avance.png", ResourceKind.PUBLICATION_TYPE);
        ImageLoader.setViewBackground(view.findViewById(R.id.pager_publicacion_paginas_container), "single_bg.png", ResourceKind.PUBLICATION_TYPE);

        // Runs before the page adapter is set, so the last-page check uses the list stored by
        // create; fadeIn and fadeOut must already be loaded because this starts them.
        updateNavButtons(selectedPage);

        // Don't use the PageTransformer on older SDK.
        if (AndroidVersion.sdkAtLeast11()) {
            pager.setPageTransformer(true, new ZoomOutPageTransformer());            
        }

        // updating next/previous buttons
        pager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // discardItem gets the new position before the history is read back at that same
                // index and cast to PageDefinition, so history and pager positions must line up.
                VisorApp.getFlowManager().discardItem(position);
                PageDefinition currentPage = (PageDefinition) VisorApp.getFlowManager().getHistoryItems().get(position);                
                VisorApp.getFlowManager().selectPage(currentPage.getId());
                
                // updating Nav Buttons
                updateNavButtons(position);

                // load more pages when the last one is reached
                if (position == pages.size() - 1) {
                    // With three pages, selecting position 2 calls loadPage(2), which does nothing
                    // unless the flow manager has a pending URL.
                    loadPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Only the idle state after a swipe settles reloads the banner, sends the kiosk
                // metric and refreshes; dragging and settling states are ignored.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    if (webController != null) {
                        webController.loadBanner(webView);
                    }

                    MetricFragmentActivity.sendKioskInteraction(true, "single");
                    
                    /**
                     * refresh the current view once the page swipe has settled.
                     */
                    refresh();
                }
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.publicacion_proressbar);

        supplementsLayout = (LinearLayout) view.findViewById(R.id.supplements_panel);        
        ViewBackgrounds.setBackground(supplementsLayout, ResourceHelper.loadDrawable(baseContext, "suplementos_vert.9.png", ResourceKind.PUBLICATION_TYPE));


        // the layout has either a horizontal or a vertical addon pager
        addonPager = null;
        // Clearing all four first means a view rebuilt from the other layout variant keeps no
        // pager or adapter from the earlier view.
        addonAdapter = null;
        verticalAddonPager = null;
        verticalAddonAdapter = null;

        // The presence of R.id.addon_pager decides the variant; otherwise the layout must contain
        // R.id.vertical_addon_pager.
        if (view.findViewById(R.id.addon_pager) != null) {
            addonPager = (ViewPager) view.findViewById(R.id.addon_pager);
            // The page pager has no adapter yet, so this flow list is built for its item before
            // onCreateView moves it to selectedPage; a later refresh rebuilds it for the shown
            // page.
            addonAdapter = new AddonPagerAdapter(VisorApp.getFlowManager().buildFlowList(pager.getCurrentItem()), getActivity());
            addonPager.setAdapter(addonAdapter);
        } else {                  
            verticalAddonPager = (VerticalViewPager) view.findViewById(R.id.vertical_addon_pager);
            verticalAddonAdapter = new AddonsPagerAdapter(VisorApp.getFlowManager().buildFlowList(pager.getCurrentItem()), getActivity());
            verticalAddonPager.setAdapter(verticalAddonAdapter);
        }
           
        // set the page adapter
        if (pagerAdapter == null) {
            // Only the first setup swaps the list from create for the flow manager's history;
            // later view recreations reuse the existing adapter and list.
            pages = VisorApp.getFlowManager().getHistoryItems();
            pagerAdapter = new SinglePagePagerAdapter(pages, getActivity());
        }
        pager.setAdapter(pagerAdapter);

        // setting up the addon indicator
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.addon_pager_indicator);
        pageIndicator.setCentered(true);
        // Colours come from raw config strings passed to Color.parseColor, which accepts forms
        // such as #RRGGBB and throws on an unparseable value; null keeps the indicator's default.
        String pageIndicatorFillColor = AppConfig.getInstance().getRawString("publicacion_addon_page_indicator_fill", ResourceKind.PUBLICATION_TYPE);
        
        if (pageIndicatorFillColor != null) {
            pageIndicator.setFillColor(Color.parseColor(pageIndicatorFillColor));
        }
        
        String pageIndicatorStrokeColor = AppConfig.getInstance().getRawString("publicacion_addon_page_indicator_stroke", ResourceKind.PUBLICATION_TYPE);
                
        if (pageIndicatorStrokeColor != null) {            
            pageIndicator.setStrokeColor(Color.parseColor(pageIndicatorStrokeColor));
        }

        
        if (addonPager != null) {
            pageIndicator.setViewPager(addonPager);            
        } else {
            // CirclePageIndicator binds to a ViewPager, so the vertical pager is wrapped in a
            // CircleIndicatorProxy.
            pageIndicator.setViewPager(new CircleIndicatorProxy(baseContext, verticalAddonPager));
        }
        
        pageIndicator.notifyDataSetChanged();
        
        // banners
        webView = (WebView) view.findViewById(R.id.banner_webview);
        // Without a banner web view in the layout no BannersManager is created.
        if (webView != null) {
            webController = new BannersManager(getActivity());            
            webController.loadBanner(webView);           
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers for flow-manager progress notifications, delivered to update; onDetach removes
        // the registration.
        VisorApp.getFlowManager().addProgressObserver(this);
        
        // A non-null adapter means this instance has built its views before, so the page and addon
        // adapters are told to redraw with current data.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();            
            notifyAddonChanged();
        }
    }
    
    /**
     * Reorders the addon info list based on new orderList data.
     *
     */
        
    public static List<AddonInfo> reorder(List<AddonInfo> addonValues, List<String> orderList) 
    {
        // Null lists, lists with fewer than two items or an empty order list come back untouched.
        // Otherwise addonValues is reordered in place and the same list is returned: for each name
        // in the intersection of names and orderList, in the order intersect returns, the first
        // item with that name is swapped into slot i. For names A, B, C, D and an intersection C,
        // A: C moves to 0 giving C, B, A, D, then A moves to 1 giving C, A, B, D.
        if (addonValues != null 
        		&& addonValues.size() > 1 
        		&& !CollectionUtils.isEmpty(orderList)) {
        	
        		/** 
        		 * Obtain addon name list from addon info list.
        		 */
        		
        	List<String> addonNames = new LinkedList<String>();
        	for (AddonInfo addonInfo : addonValues) {
        		addonNames.add(addonInfo.getName());
        		
        	}
        	
        	List<String> reorder = (List<String>)CollectionUtils.intersect(addonNames, orderList);
        	for (int i=0;i<reorder.size();i++) {
        		int currentReorderIndex = addonNames.indexOf(reorder.get(i));
        		
        		if ((currentReorderIndex > -1) &&
        				(currentReorderIndex != i) &&
        				(currentReorderIndex < addonNames.size())) {
        			Collections.swap(addonValues, currentReorderIndex,  i);
        			// The parallel name list is swapped too, so later indexOf calls see the new
        			// positions.
        			Collections.swap(addonNames, currentReorderIndex, i);
        		}
        	}
        	  	
        }
        
        return addonValues; 
    }
    
    /**
     * Called after addon data changes, from refresh and onViewStateRestored, so a subclass can
     * update controls that depend on the addons.
     */
    protected abstract void updateAddonState();
    
    @Override
    public void onClick(View view) {
        // Each button moves one page from the pager's current item; updateNavButtons hides them at
        // the first and last page. discardItem gets the target index before the pager moves, in
        // the same order onPageSelected uses.
        int currPage = pager.getCurrentItem();

        if (view.getId() == R.id.publicacion_button_prev) {

            currPage--;
            VisorApp.getFlowManager().discardItem(currPage);
            pager.setCurrentItem(currPage);

        } else if (view.getId() == nextButton.getId()) {

            currPage++;
            VisorApp.getFlowManager().discardItem(currPage);
            pager.setCurrentItem(currPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view;

 
        // A saved layout id wins over the field default; the key matches the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {  
            layoutId = savedInstanceState.getInt("layout_id", layoutId); // restore the state.
            
        }
       
        view = inflater.inflate(layoutId, container, false);
     
        // Animations must be loaded before setupViews, because setupViews calls updateNavButtons,
        // which starts them.
        loadAnimations();
        setupViews(view);
 
        // discardItem gets selectedPage before the pager jumps to it, in the same order
        // onPageSelected and onClick use.
        VisorApp.getFlowManager().discardItem(selectedPage);
        
        pager.setCurrentItem(selectedPage);
        // With a single page the pager never selects a later page, so loading more pages is
        // started here directly.
        if (pages.size() == 1) {
        	loadPage(0);
        }
          
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        
        // Detaching clears the flow manager's history, which setupViews, onPageSelected and
        // loadPage read pages from, and stops progress notifications to this fragment.
        VisorApp.getFlowManager().clearHistory();
        VisorApp.getFlowManager().removeProgressObservers(this);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	/**
    	 * The restorable part is the addon pager scroll position and the current page number. 
    	 * In order to specify dynamically the layout ID for the current screen size, we store it in 
    	 * the bundle and reuse it when restoring the fragment state. 
    	 */
        outState.putInt("viewpager_idx", pager.getCurrentItem()); // save the current selected page
        outState.putInt("addonpager_idx", getAddonPageIndex()); // save the position of the addon panel
        outState.putInt("layout_id", layoutId);
        super.onSaveInstanceState(outState);
                
        // Any message bar shown by the error path of loadPage is dismissed once state is saved.
        if (VisorApp.getInstance().isMessageBarShown()) {
        	VisorApp.getInstance().dismissMessageBar();
        }

    }
    
    @Override    
    public void onViewStateRestored(Bundle savedInstanceState) {
    	/**
    	 * See the comments in onSaveInstanceState.
    	 */
        if (savedInstanceState != null) {                    	
                       
        	// History is re-read and pushed into the adapter before the index is restored, so
        	// viewpager_idx points into the current list.
        	pages = VisorApp.getFlowManager().getHistoryItems();
        	pagerAdapter.setItems(pages);
            pager.setCurrentItem(savedInstanceState.getInt("viewpager_idx"));
            
            // Addon data is set and the adapters notified before setAddonPage, so the saved addon
            // index refers to the rebuilt pages.
            setAddonData(VisorApp.getFlowManager().buildFlowList(pager.getCurrentItem()));
            notifyAddonChanged();

            pageIndicator.notifyDataSetChanged();
            setAddonPage(savedInstanceState.getInt("addonpager_idx"));
            updateAddonState();
            
            updateNavButtons(pager.getCurrentItem());
            
        } else {  // use default startup value
        	 
        	// With no saved state the flow index is kept at selectedPage, as onCreateView set it.
        	VisorApp.getFlowManager().discardItem(selectedPage);
        }
        
        super.onViewStateRestored(savedInstanceState);
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // check arguments
        if (data instanceof int[]) {
            // Progress notifications carry an int array whose first element is a page index; any
            // other payload is ignored.
            final int idx = ((int []) data)[0];
                        
            // check if the currently showing page is idx. If not, ignore
            if (pager != null && pager.getCurrentItem() == idx) { 
                // The notification may arrive off the UI thread, so the refresh is posted to the
                // activity's UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        /**
                         * even if we have check the current page before enqueue the 
                         * run(), it may happen that the page has been swiped and running the 
                         * refresh causes problems. Check the index again for that reason.                              
                         */
                        if (pager.getCurrentItem() == idx) {
                            refresh();
                        }
                    }
                });
            }
        }
    }
        
    /**
     * Rebuilds the addon list for the pager's current item, lets the subclass react, then notifies
     * the adapter and indicator; the data is set first so the notifications count the new list.
     */
    protected void refresh() {

        /**
         * if something has changed... refresh UI.
         */
        setAddonData(VisorApp.getFlowManager().buildFlowList(pager.getCurrentItem()));
        updateAddonState();
        notifyAddonChanged();
        pageIndicator.notifyDataSetChanged();
        // Each refresh returns the addon pager to its first page and drops the previous addon
        // position.
        setAddonPage(0);
    }
    
    /**
     * Notifies the addon view that its content has been changed.
     *
     */
    protected void notifyAddonChanged() {
        // The addon helpers below prefer the horizontal adapter or pager and fall back to the
        // vertical one; with neither set they do nothing or return 0.
        if (addonAdapter != null) {
            addonAdapter.notifyDataSetChanged();            
        } else if (verticalAddonAdapter != null) {
            verticalAddonAdapter.notifyDataSetChanged();            
        }
    }
    
    /**
     * Gets the number of addon inputs for this view.
     *
     * @return the number of addons.
     * @see #getAddonPageIndex()
     * @see #setAddonData(List)
     */
    protected int getAddonCount() {
        if (addonAdapter != null) {
            return addonAdapter.getCount();
        } else if (verticalAddonAdapter != null) {
            return verticalAddonAdapter.getCount();            
        }
        
        return 0;
    }
    
    /**
     * Sets the addon pager data.
     * 
     * @param data data list.
     * @see #getAddonPageIndex()
     * @see #getAddonCount()
     */
    protected void setAddonData(List data) {
        if (addonAdapter != null) {
            // The horizontal adapter takes the raw list as addon groups and the vertical one as
            // sections.
            addonAdapter.setAddonGroups(data);            
        } else if (verticalAddonAdapter != null) {
            verticalAddonAdapter.setSections(data);
                        
        }
    }
    
    /**
     * Sets the current addon page.
     *
     * @param value value to set.
     * @see #getAddonPageIndex()
     */
    protected void setAddonPage(int value) {
        if (addonPager != null) {
            addonPager.setCurrentItem(value);
        } else if (verticalAddonPager != null) {
            verticalAddonPager.setCurrentItem(value);
        }
    }
    
    /**
     * Gets the current addon page selection.
     *
     * @return a selection index.
     */
    protected int getAddonPageIndex() {
        if (addonPager != null) {
            return addonPager.getCurrentItem();            
        } else if (verticalAddonPager != null) {
            return verticalAddonPager.getCurrentItem();            
        }
        
        return 0;
    }
    
    /**
     * Loads the publication page for the page index.
     *
     * @param position current position.
     * @see #update(Observable, Object)
     */
    private void loadPage(final int position) { 
        // Nothing happens without a pending URL; otherwise the progress bar fades in and
        // restoreAsync runs with callbacks that post their work back to the UI thread.
        if (VisorApp.getFlowManager().hasPendingUrl()) {
            
            // show loading icon                     
            progressBar.startAnimation(fadeIn);
            progressBar.setVisibility(View.VISIBLE);
                        
            VisorApp.getFlowManager().restoreAsync(
                    new FlowCallbackAdapter() {
                        
                        @Override
                        public void onError(final Throwable error) {
                            // getActivity returns null once the fragment is detached, so callbacks
                            // that arrive after that are dropped.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        
                                        // hide loading icon
                                        progressBar.startAnimation(fadeOut);
                                        progressBar.setVisibility(View.GONE);
                                        
                                        // on a retryable error, display the connection message bar
                                        if (NetworkUtils.isRetryable(error) && !VisorApp.getInstance().isMessageBarShown()) {
                                            // The bar's restore action calls returnToSplash with
                                            // the current activity.
                                            VisorApp.getInstance().showConnectionMessage(getActivity(), new StateRestorable() {
                                                
                                                @Override
                                                public void restoreState(Parcelable state) {
                                                    VisorApp.getInstance().returnToSplash(getActivity(), false);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                        
                        @Override
                        public void onComplete() {
                        
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    
                                    public void run() {
                                        // update pages
                                        pages = VisorApp.getFlowManager().getHistoryItems();
                                        pagerAdapter.setItems(pages);
                                        
                                        // Reads the page at the index passed to loadPage, so the
                                        // re-read history must hold at least position + 1 items.
                                        PageDefinition page = (PageDefinition) VisorApp.getFlowManager().getHistoryItems().get(position);
                                        //  hiding loading icon                                      
                                        progressBar.startAnimation(fadeOut);
                                        progressBar.setVisibility(View.GONE);
                                        
                                        // The next button is shown again after loading, undoing
                                        // the hide that updateNavButtons applies on the last page.
                                        nextButton.startAnimation(fadeIn);
                                        nextButton.setVisibility(View.VISIBLE);
                                        
                                        // update selected page
                                        VisorApp.getFlowManager().selectPage(page.getId());
                                        pagerAdapter.notifyDataSetChanged();                                                
                                    }
                                });
                            }
                            
                        }
                    });
        }
    }
    
    /**
     * Updates the navigation buttons.     
     */
    private void updateNavButtons(int currentPage) {
    	
    	
        // The previous button uses GONE at page 0 while the next button uses INVISIBLE at the last
        // page, so only the next button keeps its layout space. With three pages, page 0 hides
        // prev, page 2 hides next and page 1 shows both. A fade starts on every call, even when
        // visibility does not change.
        if (currentPage == 0) {
 
            prevButton.startAnimation(fadeOut);
            prevButton.setVisibility(View.GONE);
            
        } else {
            
            prevButton.startAnimation(fadeIn);
            prevButton.setVisibility(View.VISIBLE);
         
        }

        if (currentPage == (pages.size() - 1)) {
 
            nextButton.startAnimation(fadeOut);
            nextButton.setVisibility(View.INVISIBLE);
            
        } else {
            nextButton.startAnimation(fadeIn);
            nextButton.setVisibility(View.VISIBLE);
           
        }
    }
}
