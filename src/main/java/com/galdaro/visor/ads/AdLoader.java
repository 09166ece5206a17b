package com.galdaro.visor.ads;

import android.app.Activity;

import com.galdaro.visor.util.Logger;

import java.util.Locale;

/**
 * Encapsula el proceso de crear un anuncio.<br>
 * <br>
 * No se cargará el anuncio a no ser que se llame al método
 * AdLoader::load(). Se debe crear una instancia para cada anuncio.<br>
 * <br>
 * Ejemplo:
 * <pre>
 * {@code
 * AdLoader ad = AdLoader.create(activity, "servername", "idserver");
 * if(ad != null){
 *     ad.setListener(this);
 *     ad.load();
 * }
 * }
 * </pre>
 *
 */
public abstract class AdLoader {

	/**
	 * Log tag used when create rejects a server name.
	 */
	public static final String TAG = AdLoader.class.getSimpleName();
	/**
	 * Escucha eventos de carga de publicidad.<br>
	 * Puede ser null (definir con AdLoader::setListener)
	 */
	protected AdListener listener;
	
	/**
	 * Se ha cargado el anuncio.
	 */
	public boolean loaded = false;
	
	/**
	 * Estamos cargando el anuncio.
	 */
	public boolean loading = false;
	
	/**
	 * Devuelve una instancia de AdLoader con el motor de anuncios (AdServer) pedido.<br>
	 * @param activity - activity donde se está cargando el anuncio. No guardar
	 * referencias a este objeto para evitar problemas de memoria.
	 * @param servername - servidor de anuncios pedido.
	 * De momento solo soporta el valor "googledfp".
	 * @param idserver - identificador del anuncio dentro del motor seleccionado (DFP).
	 * @return instancia del motor de publicidad pedido o null, si no está soportado o
	 * el valor de servername no es válido.
	 */
	public static AdLoader create(Activity activity, String servername, String idserver){
		// Upper-casing uses the default locale, so "googledfp" becomes "GOOGLEDFP" before it is
		// matched against AdServer.
		Locale us = Locale.getDefault();
		AdServer server = null;
		try{
			// valueOf throws IllegalArgumentException for an unknown name. A null servername
			// throws NullPointerException, which is not caught here, so both callers check for
			// null first.
			server = AdServer.valueOf(servername.toUpperCase(us));
		}
		catch(IllegalArgumentException e){
			Logger.logInfo(TAG, "No existe ningun servidor de publicidad asociado a "+servername);
			return null;
		}
		switch(server){
		case GOOGLEDFP:
			return new DfpAd(activity, idserver);
		}
		// Reached only for an AdServer constant that has no case above.
		return null;
	}
	
	/**
	 * Define la interfaz que escucha eventos de carga.
	 * @param listener
	 */
	public void setListener(AdListener listener){
		// Without a listener the load still runs, but DfpAdListener then notifies no one of the
		// outcome.
		this.listener = listener;
	}
	
	/**
	 * Carga el anuncio y muestra el resultado.
	 * Debe llamarse solo una vez y no es bloqueante.
	 */
	public abstract void load();
	
	/**
	 * Se ha cargado el anuncio y podemos mostrarlo.
	 * Este método es usado por otros para comprobar
	 * si AdLoader::load ha terminado. Nunca se llama
	 * a este método desde la propia clase.
	 */
	public abstract boolean isLoaded();
	
	/**
	 * Estamos cargando el anuncio. Este método es usado
	 * por otros para comprobar si AdLoader::load ha terminado.
	 */
	public abstract boolean isLoading();
}
