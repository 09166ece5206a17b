package com.galdaro.visor.views.pageitems.hotspot;

import com.galdaro.visor.views.pageitems.ItemCallback;

/**
 * Implementación de callback para el marco de botón para el manejo de la
 * finalización
 * 
 */
class ButtonRefreshCallback implements ItemCallback {

	final ButtonView owner;
	
	ButtonRefreshCallback(ButtonView owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		
		// This toggles unconditionally, without the group checks made in ButtonView.onActivate.
		owner.activate();
	}

}
