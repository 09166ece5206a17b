package com.galdaro.visor.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.VersionRange;
import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadManager;
import com.galdaro.visor.download.DownloadState;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.IssueItem;
import com.galdaro.visor.metric.context.IssuePage;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataWhat;
import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.PreferencesHelper;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.adapters.PageGroupProvider;
import com.galdaro.visor.views.adapters.ReaderPagerAdapter;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Item;
import com.galdaro.visor.xml.objects.Page2;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

/**
 * This class extends from RelativeLayout and represents the coverflow and pages reader of the issue.
 * This view contains a coverflow scroller ant the pages reader, Both contained into a RelativeLayout parent.
 */
public class ReaderJournal extends RelativeLayout implements OnItemSelectListener, Observer {

	/**
	 * Held softly so the view does not keep the activity alive; update() dereferences it and casts
	 * to Activity, so setActivity must be called before any download event arrives.
	 */
	private SoftReference activityRef;
	
	/**
	 * Navigation state: the pager is in navigating
	 */
	private boolean navigating;

	/**
	 * The coverflow controller.
	 */
	CoverFlow coverFlow;

	/**
	 * The issue associated to the pages reader.
	 */
	IssueItems issue;

	/**
	 * Indicates the section of the current index
	 */
	int currentSection;

	/**
	 * The pages adapter needed by the pager.
	 */
	ReaderPagerAdapter adapter;

	/**
	 * The pager contained into the reader.
	 */
	IPViewPager pager;

	/**
	 * Container used to add the pager into the reader view
	 */
	public LinearLayout contentLayout;
	
	private ImageButton revealButton;
	
	private PlaybakControlsView playbackControls;

	/**
	 * Public constructor to build the view whit specified style attributes
	 */
	public ReaderJournal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Creates the view
	 * 
	 * @param context
	 *            The parent context.
	 * @param attrs
	 *            The style attributes for the view.
	 */
	public ReaderJournal(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Creates the view
	 * 
	 * @param context
	 *            The parent context.
	 */
	public ReaderJournal(Context context) {
		this(context, null);
	}

	/**
	 * Sets the issue into the reader and builds the pager and the coverFlow of
	 * the issue.
	 * 
	 * @param issue
	 *            The issue associated to the reader.
	 */
	public void setIssue(IssueItems issue) {
		// Order matters: createRevealButton builds the coverflow from issue, and initPages needs
		// both the pager and the coverflow, so the issue must be stored first.
		this.issue = issue;

		createPager();
		createRevealButton();

		contentLayout = new LinearLayout(getContext());
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		this.addView(contentLayout);
		 
		// Runs after the content layout is added, so the pager and reveal button sit below it in
		// the child order of this RelativeLayout.
		initPages();
		
		if(VisorApp.getFlowContext().getActionLog().getItem() != null) {
			AnalyticsEvents.addEventParams(VisorApp.getFlowContext().getPageState(), VisorApp.getFlowContext().getActionLog());
		}
	}
	
	/**
	 * Creates the pager class of the reader as a IPViewPager instance
	 */
	public void createPager() {
		pager = new IPViewPager(getContext());
		
		this.addView(pager);
	}
	
	/**
	 * Creates the button used to reveal the list of items and pages as a imageButton
	 */
	private void createRevealButton() {
		//add to parent layout
		revealButton	= new ImageButton(this.getContext());
		Drawable icon	= ResourceHelper.loadDrawable(this.getContext(), 
				"coverflow_reveal_icon.png", ResourceKind.ISSUE);
		
        ViewBackgrounds.setBackground(revealButton, icon);
        
        revealButton.setScaleType(ImageView.ScaleType.FIT_END);
        
		RelativeLayout.LayoutParams lpToolbar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		lpToolbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpToolbar.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		revealButton.setLayoutParams(lpToolbar);
		
		revealButton.setOnClickListener(new ReaderJournalClickListener(this));
		this.addView(revealButton);
		
		
		//Create the coverflow
		coverFlow = new CoverFlow(this.getContext(), this, issue.getNavModeH(), issue.getNavModeV());
	}
	
	/**
	 * Sets the reference to the activity
	 * @param activity			Currently active activity in the view
	 */
	public void setActivity(Activity activity) {
		// A new reference replaces any earlier one; the previous activity is simply dropped.
		activityRef = new SoftReference(activity);
	}

	/**
	 * Initializes the pager and the coverflow of the issue, loads the issue
	 * state from database if corresponds ant shows the actual page.
	 */
	public void initPages() {
		int savedPage, savedSection;

		FlowContext fc = VisorApp.getInstance().flowManager.getContext();
		
		//Check if the application is downloading the same item that is currently being opened
		if (DownloadManager.getInstance().isDownloading(fc.getFlowKey())) {
			DownloadManager.getInstance().addObserver(this);
		}
		
		VersionRange vr = PreferencesHelper.loadPosition(fc.getFlowKey());

		// The saved range reuses minVersion as the item id and maxVersion as the page index inside
		// that item.
		if (vr != null) {
			savedSection = vr.minVersion;
			savedPage = vr.maxVersion;

			// getPageCount on the saved item is used as the section index passed to showPage, the
			// same mapping used by showSection and onConfigurationChanged.
			currentSection = issue.getItemByPage(savedSection).getPageCount();
			adapter = new ReaderPagerAdapter(issue);
			pager.setAdapter(adapter);
			
			showPage(currentSection, savedPage);
		}else{
			adapter = new ReaderPagerAdapter(issue);
			pager.setAdapter(adapter);

			// With no saved position the reader opens on the first page of the first item; an
			// issue with no items or an item with no pages fails here.
			Page2 p = (Page2)((Item)issue.getItems().get(0)).getPages().get(0);
			sendNavigationEvent(p, (Item)issue.getItems().get(0));
			
			fc.setRevision(p.getId());
			VisorApp.getFlowContext().setStatus(p.getItemId());
			
			IPVDualPagerActivity.saveNavigationState();
			currentSection = 0;
		}

		// Listeners are attached after the initial page is set, so that first positioning does not
		// go through the page change listener.
		pager.setOnPageChangeListener(new ReaderJournalPageChangeListener(this));
		coverFlow.bindData(issue);
		coverFlow.setOnPageSelectedListener(this);
	}

	/**
	 * Called when the pager moves from oldIdx to newIdx: sends the page metrics
	 * and switches the active page from the old pager to the new one.
	 */
	final void refreshPage(int oldIdx, int newIdx) {
		VerticalViewPager vvp = adapter.getPager(newIdx);
		ViewGroup child =
				((PageGroupProvider) vvp.getAdapter()).getViewAt(vvp.getCurrentItem());
        
		if (child != null && child instanceof ViewPagerPage) {
			// When navigating is set by a coverflow or section jump, the summary and visit event
			// were already sent by that path; the flag is consumed here so the next swipe reports
			// normally.
			if (!navigating)
				IPVDualPagerActivity.sendPageVisitSummary();
			if (!navigating)
				IPVDualPagerActivity.sendVisitPageEvent("normal");
			else
				navigating = false;
			
            ViewPagerPage page = (ViewPagerPage) child;
			Item item = issue.getItemByPage(page.applyZoom().getId());
			sendNavigationEvent((Page2)item.getPages().get(0), item);
			
            // The old pager can be null when its group is no longer held by the adapter, so hiding
            // is skipped then.
            VerticalViewPager oldVvp = adapter.getPager(oldIdx);
            if(oldVvp != null)
            	((PageGroupProvider) oldVvp.getAdapter()).stopRender(adapter.getPager(oldIdx).getCurrentItem());
			
        	((PageGroupProvider) vvp.getAdapter()).startRender(vvp.getCurrentItem());
		}
	}

	/**
	 * Returns a new event initialised as a VISITNAVIGATOR event
	 * @return 			Metric event
	 */
	public static MetricEvent createVisitNavigatorEvent() {

		MetricEvent ev = MetricManager.getInstance().createEvent(EventType.VISITNAVIGATOR);
		FlowContext fc = VisorApp.getInstance().flowManager.getContext();

		ev.setIssueCtx(fc.getActionLog());
		ev.setEventData(new EventDataWhat("pageNavigator"));

		Logger.logVerbose("Metricas", "Se crea visitnavigator " + ev.toString());

		return ev;
	}

	/**
	 * Override this method to remove object from DownloadManager's list of observers and release the adapter
	 */
	@Override
	protected void onDetachedFromWindow() {
		// The observer is removed before issue is cleared so that a late download event does not
		// reach a reader whose issue is null.
		super.onDetachedFromWindow();
		DownloadManager.getInstance().deleteObserver(this);
		issue = null;
		// Assumes setIssue ran; adapter is null on a view detached without an issue.
		adapter.clearAdapters();
	}

	/**
	 * An item of the coverflow have been selected. The event changes the page
	 * into the pages reader.
	 * 
	 * @param section
	 *            The selected item position on the coverflow.
	 * @param page
	 *            The selected page of the item.
	 */
	@Override
	public void onItemSelected(int section, int page) {
		coverFlow.hide();
		IPVDualPagerActivity.sendPageVisitSummary();
		jumpToPage(section, page);
		IPVDualPagerActivity.sendVisitPageEvent("pageNavigator");
	}

	/**
	 * Shows a page as a jump. The flag keeps refreshPage, triggered by the pager move, from
	 * sending a second visit event; it is cleared at once when the pager does not move.
	 */
	private void jumpToPage(int section, int page) {
		int previous = pager.getCurrentItem();
		navigating = true;
		showPage(section, page);
		if (pager.getCurrentItem() == previous)
			navigating = false;
	}

	/**
	 * Gets the index of the current page.
	 * 
	 * @return The index of the current page.
	 */
	public int getCurrentPage() {
		return pager.getCurrentItem();
	}

	/**
	 * Gets the index of the current item.
	 * 
	 * @return The index of the current item.
	 */
	public int getCurrentItem() {
		// Falls back to 0 when the current group has no vertical pager yet.
		return adapter.getPager(getCurrentPage()) == null ? 0 : adapter.getPager(getCurrentPage()).getCurrentItem();
	}

	/**
	 * Changes the item and the page of the issue.
	 * 
	 * @param section
	 *            New item index.
	 * @param page
	 *            New page index.
	 */
	private void showPage(int section, int page) {
		Item item;
		Page2 p;
		int active;

		// A next-page value of 0 selects one pager page per item; otherwise each page group is its
		// own pager page and the target is section plus page.
		if (issue.getNextPage() == 0) {
			item = (Item)issue.getItems().get(section);
			
			// An out-of-range page for the current orientation resets to the first page, e.g. page
			// 5 of an item with 3 pages shows page 0.
			if(item.getPageCount(DisplayUtils.getOrientation()) <= page){
				page = 0;
			}

			if(pager.getCurrentItem() == section){
				// initialPage is set before the move so that a newly created vertical pager starts
				// on the requested page; if the section is already current, its pager is moved
				// directly.
				adapter.pendingPosition = page;
				if(adapter.getPager(section) != null)
					adapter.getPager(section).setCurrentItem(page);
			}else{
				adapter.pendingPosition = page;
				pager.setCurrentItem(section);
			}
			
			coverFlow.selectItem(section, page);
			p = (Page2)item.getPages().get(page);
			active = p.getId();
		}else{
			// A section past the orientation's section count wraps to the first section.
			if(section >= issue.countPages(DisplayUtils.getOrientation())) {
				section = 0;
			}

			int itemId = ((Page2) issue.getPageGroup(section).get(0)).getItemId();
			item = issue.getItemByPage(itemId);
			
			if(item.getPageCount(DisplayUtils.getOrientation()) <= page) {
				page = 0;
			}	
			
			pager.setCurrentItem(section + page);		
			coverFlow.selectItem(section + page, 0);
			p = ((Page2) issue.getPageGroup(section + page).get(0));
			active = p.getId();
		}

		// Saved state is what onConfigurationChanged reads back to restore the position after
		// rotation.
		VisorApp.getFlowContext().setPosition(page);
		VisorApp.getFlowContext().setRevision(active);
		VisorApp.getFlowContext().setStatus(item.getId());
		
		sendNavigationEvent(p, item);
	}

	/**
	 * Shows the requested section as current page
	 * @param item		Index of modified item
	 * @param page		Index of modified page
	 */
	public void showSection(int item, int page) {
		int sectionIndex = issue.getItemByPage(item).getPageCount();
		jumpToPage(sectionIndex, page);
	}
	
	/**
	 * Creates the navigation event into the metric system. Also sends the
	 * analytics parameters when the section has changed.
	 * 
	 * @param item
	 *            Item object selected.
	 * @param page
	 *            Page object selected.
	 */
	private void sendNavigationEvent(Page2 page, Item item){
		FlowContext fc = VisorApp.getInstance().flowManager.getContext();
		// True only when a previous item exists and its section differs, so analytics parameters
		// are sent once per section change.
		boolean b = (VisorApp.getFlowContext().getActionLog().getItem() != null)?!item.getSection().equals(VisorApp.getFlowContext().getActionLog().getItem().getSection()):false;
		   
		IssueItem i = new IssueItem(String.valueOf(item.getId()), item.getName(), item.getSection());
		
		// Is -1 when the page does not belong to the item.
		int index = item.getPages().indexOf((page));
		
		IssuePage id = new IssuePage(String.valueOf(page.getId()), 
									page.getName(), 
									String.valueOf(index), 
									String.valueOf(pager.getCurrentItem()+1), 
									String.valueOf(getCurrentPage()), 
									String.valueOf(getCurrentItem()));
		
		fc.recordAction(i, id);
		
		if(b) {
			AnalyticsEvents.addEventParams(VisorApp.getFlowContext().getPageState(), VisorApp.getFlowContext().getActionLog());
		}
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Playback controls are dropped on rotation; they are not rebuilt here.
		if (playbackControls != null) {
			this.removeView(playbackControls);
			playbackControls = null;
		}

		// Recovers the section from the stored item id, then reapplies the stored page, which
		// showPage resets to 0 if the new orientation has fewer pages.
		int section = issue.getItemByPage(VisorApp.getFlowContext().getStatus()).getPageCount();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		showPage(section, VisorApp.getFlowContext().getPosition());
		IPVDualPagerActivity.sendPageVisitSummary();
		IPVDualPagerActivity.sendVisitPageEvent("normal");

		System.gc();
		
		// Posted so the runnable runs after the current layout pass has finished.
		new Handler().post(new ReaderJournalRunnable(this));
	}

	/**
	 * When an issue is downloading and we have already enter to the reader this method
	 * will update each downloaded page at the moment
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Only DOWNLOADING events for the open flow are handled; their value must be a Hashtable,
		// and an "item_id" entry, when present, must be an Integer.
		DownloadEvent evt = (DownloadEvent)data;

		if (evt.getDownloadId().equals(VisorApp.getFlowManager().getContext().getFlowKey())) {
			if (evt.getStatus() == DownloadState.DOWNLOADING) {
				//Hashtable values to extract the item id
				Hashtable valuesHashtable = (Hashtable)evt.getValue();
				Object value = valuesHashtable.get("item_id");

				if(value != null){
					Integer item_id = (Integer)value;

					// Download callbacks may come off the UI thread, so view updates are posted to
					// the activity's UI thread.
					if(adapter.hasAdapter(item_id)){
						((Activity)activityRef.get()).runOnUiThread(new ReaderJournalPageRunnable(this, item_id));
					}
					if (coverFlow.isPageSelected(item_id)) {
						((Activity)activityRef.get()).runOnUiThread(new ReaderJournalIndexRunnable(this, item_id));
					}
				}
			}
		}
	}
	
	/**
	 * Refreshes the current page which is on screen
	 */
	public void refreshCurrentPage(){
		VerticalViewPager vvp = adapter.getPager(pager.getCurrentItem());
		ViewGroup child =
				((PageGroupProvider) vvp.getAdapter()).getViewAt(vvp.getCurrentItem());
		
		// Keeps the flow controller's grid position in step with the horizontal and vertical
		// indexes actually shown.
		IPVDualPagerActivity.getFlowController().positionOf(GridPoint.of(pager.getCurrentItem(), vvp.getCurrentItem()));
	
		if (child != null && child instanceof ViewPagerPage) {
			ViewPagerPage pPgview = (ViewPagerPage) child;
			pPgview.clampScale();
		}
	}
	

}
