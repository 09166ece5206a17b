package com.galdaro.visor.views.pageitems.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataLayer;
import com.galdaro.visor.eventdata.LayerAction;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.TouchGestureListener;
import com.galdaro.visor.views.EmptyTapListener;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.ObjectOverlay;

/**
 * Base view for a page object drawn from a local image; subclasses supply the bounds, visibility
 * and hide or show behaviour that the touch routing here depends on.
 */
public abstract class ObjectView extends PageItemView {
	
	protected ObjectView(Context context, ObjectOverlay overlay, ViewPagerPageHost host) {
		super(context, overlay, host);
		
		// The image loads while the view is being constructed, so setBitmapBackground can be
		// called back on a subclass whose own field initialisers may not have run yet.
		loadImage();
		
		//Only objects that can be hidden need to listen for updates.
		if(((ObjectOverlay)this.page).getHide() != 0){
			// This registers updateListener, which holds a reference to this view, so the host's
			// notifier keeps the view reachable for as long as the listener stays registered.
			pageScale.getPage().addTapListener(updateListener);
		}
	}

	/**
	 * Refreshes the object when notified.
	 */
	protected EmptyTapListener updateListener = new ObjectViewUpdater(this);

	/**
	 * Loads the object's image from the local content folder and sets it as background.
	 */
	private void loadImage() { 
		// The path is built by plain concatenation, so the issue's local path must end with a
		// separator or the source must begin with one.
		ImageLoaderHelper.loadImageUrl("file://" + VisorApp.getInstance().flowManager.getContext().getPageUrl() + ((ObjectOverlay)page).getSrc(), new ObjectViewImageListener(this));
	}
	
	/**
	 * Logs a layer event.
	 * @param autoplay	whether the action was triggered automatically
	 * @param layerId	id of the layer
	 * @param action	the layer action
	 */
	protected void logEvent(boolean autoplay, String layerId, LayerAction action){
		// The metric event is created once per view and reused; each call only replaces its event
		// data before notifying.
		if(statsLogger == null){
			statsLogger = MetricManager.getInstance().createEvent(EventType.LAYER);
			statsLogger.setPubCtx(VisorApp.getFlowContext().getPageState());
			statsLogger.setIssueCtx(VisorApp.getFlowContext().getActionLog());
		} 
		final EventDataLayer eventData = new EventDataLayer(layerId,action,autoplay);
		statsLogger.setEventData(eventData);		
		statsLogger.notifyCallback();
	}
	
	protected boolean touchRecorded;
	
	protected synchronized void recordInteraction(){
		AnalyticsEvents.sendLayer(VisorApp.getFlowContext().getPageState(), VisorApp.getFlowContext().getActionLog(), (ObjectOverlay) page);
	}

	protected String objectId;
	private MetricEvent statsLogger;
	
	@Override
	public void loadSecondary(){}
	
	@Override
	protected void stopPlayback() {
		touchRecorded = false;
	}

	@Override
	protected void loadPrimary() {}

	@Override
	protected void reset() {}

	@Override
	protected void loadOffline() {}

	@Override
	protected void loadOnline() {}
	
	@Override
	public boolean onTouchMove(float dx, float dy, float extra,final int pointerIndex) {
		boolean consumed = false;

		// A drag in progress keeps receiving moves even when the finger leaves the bounds. Without
		// that check, a fast drag would stop as soon as the point left the rectangle.
		if(((ObjectOverlay)page).getMovable() != 0 && (isDragging() || dy >= getTopBound() && dy < getBottomBound() && dx >= getLeftBound() && dx < getRightBound())){
			
			// Movable value 3 lets children see the move, while any other non-zero value makes the
			// object take the move itself.
			consumed = ((ObjectOverlay)page).getMovable() != 0 && ((ObjectOverlay)page).getMovable() != 3; 
			
			int childCount=getChildCount();
			for(int count=0;count < childCount && !consumed ;count++)
				consumed = ((TouchGestureListener) getChildAt(count)).onTouchMove(dx-getLeftBound(),dy-getTopBound(),extra,pointerIndex);
		}
		
		return consumed;
	}
	
	/**
	 * Handles a touch up event at the given position.
	 * Children receive the position relative to this view.
	 */
	@Override
	public boolean onTouchUp(float dx, float dy, float extra,final int pointerIndex){
		boolean consumed = false;
		
		// Fixed objects, and objects that are not fully opaque, never take a touch up, so a fading
		// or hidden object passes the tap through.
		if(!((ObjectOverlay)page).isFixed() && isOpaque() && (isDragging() || dy >= getTopBound() && dy < getBottomBound() && dx >= getLeftBound() && dx < getRightBound())){

			consumed = ((ObjectOverlay)page).getMovable() != 0;

			int childCount=getChildCount();
			for(int count=0;count < childCount && !consumed ;count++)
				consumed = ((TouchGestureListener) getChildAt(count)).onTouchUp(dx-getLeftBound(),dy-getTopBound(),extra,pointerIndex);
		}
		
		return consumed;
	}

	protected void setBitmapBackground(Bitmap loadedImage) {
		Drawable backDraw = new BitmapDrawable(getResources(), loadedImage);
		ViewBackgrounds.setBackground(this, backDraw);
	}

	protected boolean isAnimated(){
		// Only hide modes 1 and 2 count as animated. Mode 2 also hides itself automatically after
		// it has been shown.
		return  ((ObjectOverlay)page).getHide() == 1 || ((ObjectOverlay)page).getHide() == 2;
	}
	
	//////////////////// Bound checking delegates ////////////////////
	/**
	 * Whether the object is being dragged.
	 */
	public abstract boolean isDragging();
	
	/**
	 * Left edge of the object.
	 */
	public abstract float getLeftBound();
	
	/**
	 * Right edge of the object.
	 */
	public abstract float getRightBound();
	
	/**
	 * Top edge of the object.
	 */
	public abstract float getTopBound();
	
	/**
	 * Bottom edge of the object.
	 */
	public abstract float getBottomBound();
	
	/**
	 * Whether the object is fully visible and can take touches.
	 */
	public abstract boolean isOpaque();
	
	/**
	 * Shows or hides the object.
	 */
	public abstract void refresh();
}
