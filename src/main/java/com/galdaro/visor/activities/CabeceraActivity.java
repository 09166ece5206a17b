package com.galdaro.visor.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.View;

import com.galdaro.visor.fragments.R;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.billing.BillingDialogFragment;
import com.galdaro.visor.billing.BillingItems;
import com.galdaro.visor.billing.BillingService;
import com.galdaro.visor.billing.PurchaseCallback;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.fragments.EditionsPanelFragment;
import com.galdaro.visor.fragments.PublicationPageFragment;
import com.galdaro.visor.fragments.PurchaseDialogs;
import com.galdaro.visor.fragments.UpdateDialogFragment;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.views.SingleViewPage;
import com.galdaro.visor.views.SingleViewPageLoadCallback;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.List;

public class CabeceraActivity extends ProtecFragmentActivity {

	private static final String fragment = "SingleViewFragment";
	private boolean leftApp;
	private boolean startingActivity;
	private boolean backPressed;
	BillingItems products;
	PurchaseCallback purchaseListener;
	private int publicationId = 0;

	SingleViewPage singleView;

	/**
	 * Este metodo nos permite mandar los datos del dialogo de compras a google play
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Billing sees the result first. Only results it does not handle reach the superclass.
		if (!BillingService.peekInstance().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cabecera);

		setupActionBar();

		ImageLoaderHelper.clearMemoryCache();

		// Cargar los items en cache con rutas por defecto de la publi
		VisorApp.getInstance().flowSession.loadConfig(ResourceKind.PUBLICATION_TYPE);

		// Inicialización del servicio de compras
		BillingService.getInstance2(this);

		// Mostrar el dialogo de aviso de nueva versión
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras. getExtras() returns null otherwise, and this
		// line throws.
		boolean hasNewVersion = extras.getBoolean("oldVersion", false);
		// When the update dialog is shown, no publication fragment is added in this pass.
		if (hasNewVersion) {
			// A screen made again from saved state has its notice back already.
			if (savedInstanceState == null) {
				UpdateDialogFragment newVersion = new UpdateDialogFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.container, newVersion, UpdateDialogFragment.TAG).commit();
			}
		}

		// NO mostrar el fragmento que se pide si hay un bundle pues ya está añadido y el sistema
		// ha recreado la actividad automáticamente al cambiar de orientación.
		else if(savedInstanceState == null) {
			PublicationPageFragment singleView;
			// Los parametros del intent son id del idSys de la pub y el idPub
			int idPub = extras.getInt("idPub");
			// getInt gives 0 when "idPub" is missing.
			this.publicationId = idPub;
			if (VisorApp.getInstance().flowSession.isEditionsPanelEnabled()) {
				singleView = EditionsPanelFragment.createWithSelection(VisorApp.getInstance().flowManager.getHistoryItems(), idPub);
			} else {
				singleView = PublicationPageFragment.createAt(VisorApp.getInstance().flowManager.getHistoryItems(), idPub);
			}
			getSupportFragmentManager().beginTransaction().add(R.id.container, singleView, fragment).commit();
		}
		else {
			// After recreation the FragmentManager has already restored the fragment under this
			// tag, so it is only re-attached.
			Fragment singleView = getSupportFragmentManager().findFragmentByTag(fragment);
			getSupportFragmentManager().beginTransaction().attach(singleView).commit();
		}
		// activamos el icono del home en el actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(
				getIntent().getBooleanExtra("SHOW_BACK", false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These flags are reset on every resume, so onPause sees only what happened since then.
		leftApp = false;
		startingActivity = false;
		backPressed = false;
		ImageLoaderHelper.resumeLoading();

		// "single" is the same key that onPause passes to disconnectService.
		connectService(true, "single");
		updateActionBar();

		// Se captura el contexto de publicación
		PublicationType pub = VisorApp.getInstance().flowManager.getContext().getCurrentHistoryEntry();
		// Example: idSys 3 and id 12 give "CabeceraActivity [ <orientation> ] TPU ( 3;12) :
		// <name>".
		if(pub != null) {
			StringBuilder info = new StringBuilder();
			info.append("CabeceraActivity");
			info.append(" [ ");
			info.append(DisplayUtils.getOrientationName());
			info.append(" ]");
			info.append(" TPU ( ");
			info.append(pub.getIdSys());
			info.append(";");
			info.append(pub.getId());
			info.append(") : ");
			info.append(pub.getName());
			com.a.a.b_2.a(info.toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageLoaderHelper.pauseLoading();

		// Si estamos saliendo de la aplicación o mostrando otro activity
		// y no pulsaba para salir, limpiar el servicio.
		if(VisorApp.getFlowManager().hasPreviousContext()){
			// In kiosk mode the service stays connected only when back was pressed and the user
			// neither left the app nor started another activity.
			if(leftApp || startingActivity || !backPressed){
				this.disconnectService("single");
			}
		}
		else {
			// Outside kiosk mode the service is always disconnected on pause.
			this.disconnectService("single");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Read by onPause to decide whether to keep the service connected.
		backPressed = true;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Set when the user moves the app to the background. onPause then disconnects the service.
		leftApp = true;
	}

	@Override
	public void startActivity(Intent intent) {
		// Set before super so that the onPause that follows sees it.
		startingActivity = true;
		super.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Pairs with the getInstance2 call in onCreate. peekInstance elsewhere relies on a live
		// instance.
		super.onDestroy();
		// Cerrar el servicio de compras
		BillingService.peekInstance().release();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showPurchaseDialog(SingleViewPage view, BillingItems items) {
		// Kept for buyProduct, which reads products.
		singleView = view;
		products = items;
		purchaseListener = new SingleViewPageLoadCallback(view);
		PubContext ctxt = VisorApp.getFlowContext().getPageState();
		CabeceraListener callback = new CabeceraListener(this, ctxt);
		BillingDialogFragment dialog = BillingDialogFragment.create(this, items, callback);
		if (dialog != null) {
			dialog.show(getSupportFragmentManager(), "billing_dialog");
		} else {
			Logger.reportWtf("CabeceraActivity", "No se ha podido mostrar el dialogo de compras.");
		}
	}

	/**
	 * Responde al 'toque largo' generando un menú contextual.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (SingleViewPage.class.isInstance(v)) {
			singleView = (SingleViewPage) v;
		} else {
			Logger.reportWtf("CabeceraActivity", "La vista no es instancia de SingleViewPage.");
		}
		menu.setHeaderTitle("Compras disponibles");
		// The tag is read even when v is not a SingleViewPage.
		products = (BillingItems) v.getTag();
		if (products != null) {
			// Se listan las suscripciones
			List<String> subscriptions = products.getSkusByType("subs");
			// Se listan las compras individuales
			List<String> individuals = products.getSkusByType("inapp");
			// Insertar los ítems de suscripción en el menu
			if (subscriptions != null) {
				// Subscriptions get ids 0..n-1. For example, 2 subscriptions and 3 purchases give
				// subscription ids 0 and 1, with orders 1 and 2.
				for (int i = 0; i < subscriptions.size(); i++) {
					menu.add(0, i, i+1, "Suscripción: " + subscriptions.get(i));
				}
			}
			// Insertar los ítems de compra individual en el menu
			if (individuals != null) {
				// Individual purchases continue after the subscriptions: ids 2, 3, 4 with orders
				// 3, 4, 5 in the same example. Any code that maps an id back to a SKU must keep
				// this subscriptions-first order.
				int initialId = subscriptions != null ? subscriptions.size() : 0;
				for (int i = 0; i < individuals.size(); i++) {
					menu.add(0, initialId + i, initialId + i + 1, "Compra individual: " + individuals.get(i));
				}
			}
		}
	}

	public void buyProduct(String sku, String extras) {
		// products must already be set by showPurchaseDialog or onCreateContextMenu. Otherwise
		// this throws NullPointerException.
		PageDefinition page = products.getConfig();
		c.b.a.a.b.o details = products.getSkuDetails(sku);
		// Quitando el dialogo de compras si sigue visible
		PurchaseDialogs.dismiss(getSupportFragmentManager());
		// The purchase dialog is dismissed first so it does not stay over the purchase flow.
		BillingService.peekInstance().purchase(details, page, new CabeceraPurchaseCallback(this, details, page), extras);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reconnects with the same key when a configuration change is handled without recreating
		// the activity.
		connectService(true, "single");
	}
}
