/*
 * Single-method callback that PageItemWrapper holds for its caller.
 */
package com.galdaro.visor.views.pageitems;

public interface ItemCallback {

	void onFinished();
}
