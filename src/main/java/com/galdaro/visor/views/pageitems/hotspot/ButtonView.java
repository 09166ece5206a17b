package com.galdaro.visor.views.pageitems.hotspot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.analytics.AnalyticsEvents;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.eventdata.EventDataId;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.PageItemWrapper;
import com.galdaro.visor.xml.objects.ButtonItem;

/**
 * Wrapper de un botón sobre la página.
 * 
 */
@SuppressLint("ViewConstructor")
public class ButtonView extends PageItemView<ButtonItem> {

	/**
	 * Vista del botón que acepta eventos táctiles
	 */
	private TargetButtonView targetButton;
	
	/**
	 * Estado actual del botón
	 */
	private boolean selected = false;
	
	/**
	 * Indica si se debe enviar el evento de analítica en la próxima activación
	 */
	private boolean needsLoad;
	
	/**
	 * Objeto de métrica de acción asociado al botón
	 */
	private MetricEvent actionHandler = null;

	/**
	 * Constructor
	 * 
	 * @param context - Contexto de aplicación
	 * @param buttonItem - Modelo de datos
	 * @param host - Vista de página matriz
	 * @param preview - Si es true, el botón se activa al crearlo.
	 */
	public ButtonView(Context context, ButtonItem buttonItem, ViewPagerPageHost host, boolean preview) {

		super(context, buttonItem, host);

		loadBackground(this, page.getImageSrc());

		if (preview) {

			loadSecondary();
		}
	}

	/**
	 * Returns true only when a file name was given; the image itself loads asynchronously and sets
	 * the background later.
	 */
	private boolean loadBackground(final View downTarget, final String downFileName) {

		boolean b = false;

		if (!TextUtils.isEmpty(downFileName)) {

			b = true;

			// The image path is always read from the session base path with a file scheme, so
			// names must be relative to it.
			final String filePath = "file://" + VisorApp.getInstance().flowManager.getContext().getPageUrl() + downFileName;

			ImageLoaderHelper.loadImageUrl(filePath, new ButtonImageListener(this, downTarget));
		}
		
		return b;
	}

	/**
	 * Crea la vista de la acción táctil, en caso de que no exista aún.
	 */
	private void createTargetButton() {
		
		// The target view is created at most once; onHide clears it so the next activation builds
		// a new one.
		if (targetButton == null) {
			PageItemWrapper buttonAction = page.getAction();

			// Only ungrouped buttons, or groups in mode "1", toggle on their own when the target
			// reports it has finished.
			if (page.getGroup() == null || page.getGroup().getAllowSelfDeactivate().compareTo("1") == 0)
				buttonAction.setListener(new ButtonRefreshCallback(this));
			
			buttonAction.setRegion(page.getTargetLeft(), page.getTargetTop(), page.getWidth(), page.getHeight());
			
			targetButton = TargetButtonFactory.createTargetButton(getContext(), buttonAction, pageScale);
			
			// The target is added to the page rather than to this view, so onHide must remove it
			// from that parent.
			pageScale.getPage().addScaledView(targetButton);
			
			if (page.isToggle()) {
				bringToFront();
			}
		}
	}

	@Override
	public void loadSecondary() {

		createTargetButton();
		
		// A selected button in a group of two or more does not deselect itself; another member has
		// to switch it off.
		if (page.getGroup() == null || !selected || page.getGroup().getChildren().size() <= 1) {
		
			activate();
		}
	}

	/**
	 * Cambia el estado activo/ inactivo incondicionalmente.
	 */
	final void activate() {

		// Analytics and the metric event fire on every toggle, both on and off.
		dispatchAction();

		setActive(!selected);

		if (selected) {

			// Selecting and then deselecting the item right away keeps the sequence fixed;
			// swapping these two calls changes the final model state.
			page.select();
			page.deselect();
		}

	}

	@Override
	protected boolean canInteract() {
		
		loadBackground(this, page.getHighlightedSrc());
		return true;
	}

	@Override
	protected boolean handleTap() {
		
		return loadBackground(this, page.getImageSrc());
	}

	@Override
	protected void loadOnline() {
		
		// Ungrouped buttons send the page-item analytics event only once after each prepare.
		if (page.getGroup() == null) {
			needsLoad = true;
		}
	}

	@Override
	protected void loadPrimary() {
		// nothing to do here
	}

	/**
	 * Modifica el modo activo/ inactivo
	 * 
	 * @param b - Nuevo estado
	 */
	public void setActive(boolean b) {
		
		// Repeating the same state does nothing, so the image is not reloaded and the hide
		// animation does not run twice.
		if (b != selected) {

			if (targetButton != null) {
				if (b) {
					targetButton.loadImage(page.getSrc());
				} else {
					targetButton.hideTarget();
				}
			}
			selected = b;
		}
	}

	@Override
	protected void stopPlayback() {
		
		if (targetButton != null) {
		
			setActive(false);
			
			// The target is disposed before it is detached, and the reference is cleared so that
			// createTargetButton builds a new one.
			targetButton.stopAll();
			
			((ViewGroup) targetButton.getParent()).removeView(targetButton);
			
			targetButton = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {

		// The reference is dropped without any removal because the view is already leaving the
		// window.
		targetButton = null;

		super.onDetachedFromWindow();

	}

	@Override
	protected void reset() {
		// nothing here
	}

	@Override
	protected void loadOffline() {
		// nothing here
	}

	@Override
	public boolean onTouchMove(float xxx, float yyy, float zzz, int index) {
		return false;
	}

	@Override
	public boolean onTouchUp(float xxx, float yyy, float zzz, int index) {
		return false;
	}

	protected void dispatchAction() {
		if (page.getGroup() == null) {
			
			if (needsLoad) {
				needsLoad = false;
				
				AnalyticsEvents.sendHotspot(VisorApp.getFlowContext().getPageState(), page);
			}
		} else {

			AnalyticsEvents.sendBackground(VisorApp.getFlowContext().getPageState(), VisorApp.getFlowContext().getActionLog(), page.getGroup());
			AnalyticsEvents.addBackgroundImages(page);
		}
		
		// The metric event is built lazily once and then reused for every later notification.
		if (actionHandler == null) {
			actionHandler = MetricManager.getInstance().createEvent(EventType.HOTSPOT);
			actionHandler.setPubCtx(VisorApp.getInstance().flowManager.getContext().getPageState());
			actionHandler.setIssueCtx(VisorApp.getInstance().flowManager.getContext().getActionLog());
			EventDataId eventData = new EventDataId(page.getId());
			actionHandler.setEventData(eventData);
		}		
		actionHandler.notifyCallback();
	}
}
