package com.galdaro.visor.ads;

/**
 * Lista de servidores de anuncios soportados.
 *
 */
public enum AdServer {
	/**
	 * Constant names must match the servername that AdLoader.create receives, after it is
	 * upper-cased.
	 */
	GOOGLEDFP
}
