package com.galdaro.visor.ads;

/**
 * Escucha eventos de carga de anuncio.
 *
 */
public interface AdListener {
	
	/**
	 * Falló la carga.
	 */
	public void onAdFailed();
	
	/**
	 * Se ha cargado correctamente.
	 */
	public void onAdLoaded();
}
