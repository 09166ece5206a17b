package com.galdaro.visor.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.galdaro.visor.flowmanager.AppConfig;

import java.util.HashMap;

/**
 * Encapsula el proceso de cargar y mostrar los anuncios en la aplicación.
 * Lleva el control de los intersticiales pedidos (como mucho uno cada hora).
 *
 */
public class AdSessionManager {
	
	/**
	 * Registra que se ha pedido un intersticial y desactiva la recarga
	 * hasta que se vuelva a permitir.
	 * @param context - contexto de android.
	 */
	public static void recordInterstitialShown(Context context){
		// commit() writes synchronously and returns whether it succeeded. That result is ignored.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit()
			.putBoolean("interstitialReload", false)
			.putLong("interstitialReloadTime", System.currentTimeMillis())
			.commit();
	}
	
	/**
	 * Permite volver a cargar un intersticial. No se cargará inmediatamente;
	 * después de llamar a este método, se debe comprobar si existen anuncios por
	 * cargar con {@link #showScheduledInterstitial(Activity)}.
	 * @param context - contexto de android.
	 */
	public static void allowInterstitialReload(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		pref.edit()
			.putBoolean("interstitialReload", true)
			.commit();
	}
	
	/**
	 * Carga un intersticial si la recarga está permitida y ha pasado
	 * al menos una hora desde el último.
	 * @param activity Objeto donde se muestra
	 */
	public static void showScheduledInterstitial(Activity activity){
		HashMap<String, String> servers = AppConfig.getInstance().getAdServers();
		if(servers != null){
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
			// The default of 0 means no interstitial has been recorded, so the hour check passes
			// on the first run.
			long lastCheck = pref.getLong("interstitialReloadTime", 0);
			boolean reload = pref.getBoolean("interstitialReload", false);
			
			// The wait must be strictly more than one hour. If the last one was recorded at
			// 1,000,000 ms, a load is allowed only after 4,600,000 ms.
			if(reload && (lastCheck + DateUtils.HOUR_IN_MILLIS) < System.currentTimeMillis()){
				// The flags are reset before loading. A failed load therefore still needs a new
				// allowance and another hour.
				pref.edit()
					.putBoolean("interstitialReload", false)
					.putLong("interstitialReloadTime", System.currentTimeMillis())
					.commit();
				String servername = servers.get("adname");
				String idserver = servers.get("idserver");
				if(servername != null && idserver != null){
					AdLoader ad = AdLoader.create(activity, servername, idserver);
					if(ad != null){
						// No listener is set, so nothing is notified of the result.
						ad.load();
					}
				}
			}
		}
	}
}
