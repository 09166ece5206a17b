package com.galdaro.visor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.Toast;

import com.galdaro.visor.R;
import com.galdaro.visor.ads.AdListener;
import com.galdaro.visor.ads.AdLoader;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.metric.MetricManager;
import com.galdaro.visor.metric.context.EventType;
import com.galdaro.visor.metric.context.MetricEvent;
import com.galdaro.visor.settings.DefaultKioskPreference;
import com.galdaro.visor.util.Logger;

import java.util.Date;

/**
 * Pantalla de inicio: carga la configuración global y el catálogo de quioscos, muestra la
 * publicidad intersticial y abre el quiosco o la publicación.
 */
public class SplashActivity extends MetricFragmentActivity implements AdListener {

	/**
	 * Publicación que abrir; vacía si no se pidió ninguna.
	 */
	String publicationId = "";

	/**
	 * Publicación de la cabecera que se muestra; 0 abre la primera.
	 */
	int target;

	TaskStackBuilder taskStack;

	AdLoader adLoader;

	private boolean stackReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		HerramientasActivity.loadSavedUrl(this);
		publicationId = PreferenceManager.getDefaultSharedPreferences(this).getString(DefaultKioskPreference.KEY, "");
		taskStack = TaskStackBuilder.create(this);
		// The metric manager is built here, on the main thread, before the load that ends on the flow's thread uses it.
		MetricManager.getInstance();
		VisorApp.getFlowManager().resetAsync(new SplashConfigListener(this));
	}

	Intent getCoverIntent() {
		return new Intent(this, MultiCabeceraActivity.class);
	}

	Intent getPublicationIntent(int idPub) {
		Intent intent = new Intent(this, CabeceraActivity.class);
		intent.putExtra("idPub", idPub);
		return intent;
	}

	/**
	 * Abre las pantallas apiladas, en cuanto no haya un anuncio cargándose o en pantalla.
	 */
	synchronized void launchTaskStack() {
		stackReady = true;
		if (adLoader == null || !(adLoader.isLoading() || adLoader.isLoaded())) {
			// The start has loaded: the launch metric that the app put pending is recorded, once.
			MetricEvent launch = MetricManager.getInstance().takePending(EventType.APPLAUNCH.getEventName());
			if (launch != null) {
				launch.getTimeCtx().setEnd(new Date());
				launch.notifyCallback();
			}
			taskStack.startActivities();
			finish();
		}
	}

	void handleError(Throwable error) {
		Logger.logWtfThrowable("SplashActivity", error);
		VisorApp.getInstance().showToast(ResourceHelper.resolveResourceName("text_disconnected_info"), Toast.LENGTH_LONG);
		finish();
	}

	void stopLoading() {
		findViewById(R.id.splash_progress).setVisibility(View.GONE);
	}

	void prepareAdScreen() {
		findViewById(R.id.splash_image).setVisibility(View.GONE);
	}

	@Override
	public void onAdFailed() {
		adFinished();
	}

	@Override
	public void onAdLoaded() {
		adFinished();
	}

	private synchronized void adFinished() {
		adLoader = null;
		// The screens open once: an ad asked for after they opened leaves them as they are.
		if (stackReady && !isFinishing()) {
			launchTaskStack();
		}
	}
}
