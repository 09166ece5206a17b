/*
 * Playback states of a video page item: idle, preparing, playing and paused.
 */
package com.galdaro.visor.views.pageitems.video;

enum PlayState
{

	IDLE,
	PREPARING,
	PLAYING,
	PAUSE;
}
