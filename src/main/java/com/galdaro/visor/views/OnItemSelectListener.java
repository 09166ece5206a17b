package com.galdaro.visor.views;

/**
 * Receives taps on a page thumbnail inside a cover flow group.
 */
public interface OnItemSelectListener {

	/**
	 * Evento del adaptador de CoverFlow cuando se selecciona una página.
	 * @param itemId posición del grupo de páginas seleccionado
	 * @param articlePosition posición de la página dentro del grupo
	 */
	void onItemSelected(int itemId, int articlePosition);
}
