/*
 * Shows the purchase dialog as a tabbed DialogFragment with up to two tabs: a login tab when
 * hasLogin holds and a buy tab when there are items to sell. create stores the items, the result
 * callback and the dialog in static fields. BillingFragment and notifyResult read those fields
 * later, so create must run before the dialog is shown. When a list choice arrives through
 * notifyResult, the callback receives the SKUs and the dialog is dismissed.
 */
package com.galdaro.visor.billing;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdaro.visor.fragments.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.fragments.BaseDialogFragment;
import com.galdaro.visor.fragments.LoginFragment;
import com.galdaro.visor.util.DisplayUtils;

public class BillingDialogFragment extends BaseDialogFragment {
	/**
	 * Read by BillingFragment to fill its list; replaced on each create call that returns a
	 * dialog.
	 */
	public static BillingItems billingItems;
	/**
	 * Set together with dialog in create; notifyResult uses both, so results only reach a callback
	 * after create has returned a dialog.
	 */
	private static ResultCallback listener;
	private static DialogFragment dialog;
	Drawable tabSelectedIcon;
	Drawable tabUnselectedIcon;
	private Activity activity;

	public BillingDialogFragment() {
		// Only an explicit false for this payload flag hides the title; a missing flag shows it.
		Boolean aBoolean = VisorApp.getInstance().flowSession.getFlag("MostrarTituloVentanaCompras", ResourceKind.GLOBAL_PAYLOAD);
		if (aBoolean != null && !aBoolean.booleanValue()) {
			setShowTitle(false);
		} else {
			setShowTitle(true);
		}
	}

	/**
	 * Returns null when neither tab would have content, and in that case leaves the static fields
	 * from any earlier dialog unchanged.
	 */
	public static BillingDialogFragment create(Activity context, BillingItems items, ResultCallback callback) {
		BillingDialogFragment dialogFragment;
		if (hasLogin(items) || hasItems(items)) {
			billingItems = items;
			listener = callback;
			dialogFragment = new BillingDialogFragment();
			dialog = dialogFragment;
			dialogFragment.activity = context;
			dialogFragment.tabSelectedIcon = ResourceHelper.loadDrawable(context, "compras_tab_selected.png", ResourceKind.PUBLICATION_TYPE);
			dialogFragment.tabUnselectedIcon = ResourceHelper.loadDrawable(context, "compras_tab_unselected.png", ResourceKind.PUBLICATION_TYPE);
		} else {
			dialogFragment = null;
		}
		return dialogFragment;
	}

	private static boolean hasLogin(BillingItems items) {
		// Null items count as login-capable; otherwise the config must carry a product id. In both
		// cases the entitlementsService setting must be non-empty, so a config with product id
		// "p1" and an empty setting gives false.
		boolean configuredLogin = items == null || !TextUtils.isEmpty(items.getConfig().getProductId());
		String serviceEnabled = AppConfig.getInstance().getSetting("entitlementsService");
		return configuredLogin && !TextUtils.isEmpty(serviceEnabled);
	}

	private static boolean hasItems(BillingItems items) {
		// count() includes subscriptions only when canSubscribe allows them, so items whose only
		// entries are blocked subscriptions give false.
		return items != null && items.count() > 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		FragmentTabHost tabHost = (FragmentTabHost) inflater.inflate(R.layout.viewbillingfragments, container, false);
				
		// Uses the activity stored by create; the child fragment manager keeps the tab fragments
		// inside this dialog.
		tabHost.setup(this.activity, getChildFragmentManager(), R.id.realTabContent);
        
        tabHost.setOnTabChangedListener(new TabChangeListener(this, tabHost));
        	    

        getDialog().setCanceledOnTouchOutside(true);
		if (hasLogin(billingItems)) {
			Bundle args = null;
			String title = ResourceHelper.resolveResourceName("text_dialog_billing_login");
			tabHost.addTab(tabHost.newTabSpec("login").setIndicator(title), LoginFragment.class, args);
		}

		if (hasItems(billingItems)) {
			Bundle args = null;
			String title = ResourceHelper.resolveResourceName("text_dialog_billing_buy");
	        	    
			tabHost.addTab(tabHost.newTabSpec("compra").setIndicator(title), BillingFragment.class, args);
		}

		int numOfTabs = tabHost.getTabWidget().getTabCount();
		// Login is always added before buy, so with two tabs index 1 opens the buy tab; with one
		// tab, index 0 is whichever tab was added.
		if ( numOfTabs == 2 ) {
			tabHost.setCurrentTab(1);
		}
		else {
			tabHost.setCurrentTab(0);
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		//cambiamos el tamaño de fuente
		for ( int i = 0; i < tabHost.getTabWidget().getChildCount(); i++ ) {
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(23);
		}
		
		// A single tab needs no tab strip, so the strip is hidden and only that tab's content
		// shows.
		if ( numOfTabs == 1) {
			tabHost.getTabWidget().setVisibility(View.GONE);
		}
		
		this.getDialog().setTitle(ResourceHelper.resolveResourceName("text_dialog_billing_title"));

        // rectgle.top is the top of the visible frame, and only the gap between it and the content
        // view's top is subtracted from the display height. For example, display 1280, frame top
        // 50 and content top 106 give a height cap of 1280 - 56 = 1224.
        Rect rectgle= new Rect();
        Window window= this.activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int titleBarHeight= rectgle.top;
        int contentViewTop= 
            window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int compatTitleBarHeight = contentViewTop - titleBarHeight;
		
		int altoVentana = 0;
		// A promo code selects the taller dimension resource. The height is the smaller of that
		// resource and the cap, and the width is the smaller of its resource and the display
		// width.
		if ( AppConfig.getInstance().hasPromoCode() ) {
			altoVentana = (int) Math.min(getResources().getDimension(R.dimen.alto_dialog_compras_con_cartera), DisplayUtils.getDisplayHeight() - compatTitleBarHeight);
		}
		else {
			altoVentana = (int) Math.min(getResources().getDimension(R.dimen.alto_dialog_compras_sin_cartera), DisplayUtils.getDisplayHeight() - compatTitleBarHeight);
		}
		int anchoVentana = (int) Math.min(getResources().getDimension(R.dimen.ancho_dialog_compras),DisplayUtils.getDisplayWidth());
		this.getDialog().getWindow().setLayout(anchoVentana, altoVentana);		
		
		return tabHost;
	}
	
	/**
	 * Does nothing until create has set a callback; after the callback runs, the dialog created
	 * alongside it is dismissed.
	 */
	public static void notifyResult(String sku, String originalSku) {
		if (listener != null) {
			listener.onResult(sku, originalSku);
			dialog.dismiss();
		}
	}
}
