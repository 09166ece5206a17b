package com.galdaro.visor.activities;

/**
 * Pantallas que pueden pasar a pantalla completa.
 */
public interface FullscreenListener {

	void setFullscreen(boolean fullScreen);
}
